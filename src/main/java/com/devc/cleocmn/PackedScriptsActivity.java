/*
 * Reads the raw zip resource named by the "ScriptsArchiveId" extra, keeps only the files under the
 * folder named by the "GameIdent" extra, and lists their names. The long-press menu writes the
 * chosen file's bytes into the "InstalledScriptsDir" folder. All entries are read into memory once
 * in onCreate, so installing never opens the archive again.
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
import app.cleo.PackedItemClickListener;

import com.devc.cleodev.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Lists the game's scripts in the scripts archive (a zip with one folder a game ident); the context
 * menu installs the chosen one into the scripts folder.
 */
public class PackedScriptsActivity extends BaseActivity
{
	/**
	 * Maps each script's file name to its bytes in archive order; a later entry with the same file
	 * name replaces the bytes but keeps the earlier position.
	 */
	private final LinkedHashMap<String, byte[]> scripts = new LinkedHashMap<>();
	private ArrayAdapter<String> adapter;
	private String installedScriptsDir;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("Title"));
		installedScriptsDir = getIntent().getStringExtra("InstalledScriptsDir");
		// The trailing slash makes the prefix match only entries inside that folder: with ident
		// "X", "X/a.csa" matches but "XY/a.csa" does not.
		final String folder = getIntent().getStringExtra("GameIdent") + "/";
		try(ZipInputStream zip = new ZipInputStream(getResources().openRawResource(
			getIntent().getIntExtra("ScriptsArchiveId", 0)))) {
			for(ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				if(entry.isDirectory() || !entry.getName().startsWith(folder))
					continue;
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the current entry, so this copies that entry alone
				// before getNextEntry moves on.
				for(int read; (read = zip.read(buffer)) > 0; )
					data.write(buffer, 0, read);
				scripts.put(FileUtils.getFileName(entry.getName()), data.toByteArray());
			}
		}
		catch(IOException ignored) {
		}
		
		setContentView(R.layout.activity_packed_scripts);
		ListView list = findViewById(R.id.packed_list);
		// The adapter gets a snapshot array of the names, so the list does not change after
		// onCreate.
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, scripts.keySet().toArray(new String[0]));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new PackedItemClickListener(list));
		registerForContextMenu(list);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.add("Install");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final String name = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		// Installing only writes the bytes kept for that name; the list itself is unchanged.
		final boolean installed = FileUtils.writeBytes(FileUtils.withTrailingSlash(installedScriptsDir) + name, scripts.get(name));
		showToast(installed ? name + " installed" : "Can't install " + name);
		return true;
	}
}
