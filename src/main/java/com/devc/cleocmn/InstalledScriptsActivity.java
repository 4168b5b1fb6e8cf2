/*
 * Shows the plain files of the folder given by the "InstalledScriptsDir" extra, sorted by name,
 * and deletes the one picked from the long-press menu. onCreate sets up the adapter before the
 * first refreshList, and every deletion rebuilds the list from disk, so the list follows the
 * folder rather than keeping its own copy.
 */
package com.devc.cleocmn;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.cleo.BaseActivity;
import app.cleo.FileUtils;
import app.cleo.ScriptItemClickListener;

import com.devc.cleodev.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the files in the scripts folder; the context menu deletes the chosen one.
 */
public class InstalledScriptsActivity extends BaseActivity
{
	private ArrayAdapter<String> adapter;
	private String installedScriptsDir;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("Title"));
		installedScriptsDir = getIntent().getStringExtra("InstalledScriptsDir");
		setContentView(R.layout.activity_installed_scripts);
		ListView list = findViewById(R.id.installed_list);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ScriptItemClickListener(list));
		registerForContextMenu(list);
		refreshList();
	}
	
	private void refreshList() {
		adapter.clear();
		File[] files = new File(installedScriptsDir).listFiles(File::isFile);
		// listFiles gives null when the path is not a readable folder, so the list then stays
		// empty instead of throwing.
		if(files == null)
			return;
		// File compares by path, and every entry shares the same folder, so this orders them by
		// file name.
		Arrays.sort(files);
		for(File file : files)
			adapter.add(file.getName());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.add("Delete");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu position indexes the adapter, which holds bare names; the full path is rebuilt
		// by joining the name to the folder.
		final String name = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		final boolean deleted = FileUtils.deleteFile(FileUtils.withTrailingSlash(installedScriptsDir) + name);
		// The list is refreshed even when deletion fails, so it shows what is really left on disk.
		refreshList();
		showToast(deleted ? name + " deleted" : "Can't delete " + name);
		return true;
	}
}
