/*
 * Shared activity base that supplies the options menu (two external links and an exit item), a
 * short toast helper and the storage-permission flow. A subclass calls requestStoragePermission();
 * on Android 6+ the request goes out with code 1, onRequestPermissionsResult filters on that code,
 * may loop back through the explanation dialog, and finally reports the outcome through
 * onStoragePermissionResult, which subclasses override. Before Android 6 nothing is requested, and
 * the result hook is not called from here.
 */
package app.cleo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.devc.cleodev.R;

import java.util.HashMap;

public class BaseActivity extends AppCompatActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// Every path ends in the return true below, including ids not listed here, so the menu
		// event is reported as handled even for unknown items.
		switch(id)
		{
			case R.id.menu_site: {
				// If no app can handle the VIEW intent, startActivity throws and the click is
				// dropped without feedback.
				try {
					this.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://cleo-site.example/")
					));
				}catch(Exception ex) {
				}
				break;
			}
			case R.id.menu_gtaf: {
				try {
					this.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://gtaforums.com/topic/663125-android-cleo-android/")
					));
				}catch(Exception ex) {
				}
				break;
			}
			case R.id.menu_exit: {
				// finish() closes this activity, then System.exit(0) ends the whole process, so
				// other activities in the back stack go too; the break is never reached.
				finish();
				System.exit(0);
				break;
			}
		}
		
		return true;
	}
	
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public boolean isStoragePermissionMissing() {
		// Runtime permissions start at API 23 (M); earlier versions grant storage at install, so
		// they count as granted and this returns false.
		final int perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
		? checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid())
		: PackageManager.PERMISSION_GRANTED;
		return perm != PackageManager.PERMISSION_GRANTED;
	}
	
	public void requestStoragePermission() {
		// Code 1 must match the check in onRequestPermissionsResult; the dialog path below passes
		// the literal 1 for the same reason.
		int reqCode = 1;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(isStoragePermissionMissing()) {
				// True after the user has denied once without choosing never ask again: an
				// explanation dialog is built whose first button asks again and whose second
				// reports a denial to the subclass.
				if(shouldShowRequestPermissionRationale(
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
				) {
					HashMap<MessageDialog.DialogKey, String> messages = new HashMap<>();
					messages.put(MessageDialog.DialogKey.BUTTON_1, "Yes");
					messages.put(MessageDialog.DialogKey.BUTTON_2, "No");
					messages.put(MessageDialog.DialogKey.TITLE,
						"Storage access required");
					messages.put(MessageDialog.DialogKey.MESSAGE,
						"The app needs storage access permission in order to install" +
						" and manage scripts located on your storage, just as to see" +
						" if this is even possible.\nWould you like to see permission" +
						" request again?");
					new MessageDialog(this, messages, MessageDialog.DialogStyle.STANDARD) {
						@Override public void onButtonOneClick() {
							ActivityCompat.requestPermissions(
								BaseActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								1
							);
						}
						@Override public void onButtonTwoClick() {
							BaseActivity.this.onStoragePermissionResult(false);
						}
					};
				}
				else {
					//only for android 6 or later
					ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						reqCode
					);
				}
			} //no need to request, already granted
		}
		//else - storage permission is granted at install time before Android 6
	}
	
	@Override public void onRequestPermissionsResult(
		int reqCode, String[] permissions, int[] grantResults
	) {
		// Only code 1 is handled; other codes return without calling onStoragePermissionResult.
		if(reqCode == 1) {
			// An empty grantResults array, as when the request is cancelled, counts as denied.
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			
			if(!granted) {
				//if permission is not granted, check if a rationale should be shown
				boolean rationale = false;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					rationale = shouldShowRequestPermissionRationale(
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
				
				// A denial that still allows a rationale goes back through
				// requestStoragePermission, which builds the explanation dialog, so the subclass
				// hears the result only after the user answers it; when no rationale is offered
				// any more, the denial is reported at once.
				if(rationale) {
					requestStoragePermission();
					return;
				}
			}
			
			onStoragePermissionResult(granted);
		}
	}
	
	/**
	 * Also reached with false when the explanation dialog's second button is pressed.
	 */
	public void onStoragePermissionResult(boolean granted) {
		//nop, must be overridden if needed
	}
}
