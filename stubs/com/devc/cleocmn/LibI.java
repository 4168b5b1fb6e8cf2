/*
 * Stand-in for the bridge to the app's native library (libcleo.so), which on a rooted phone checks
 * for root and installs the library into the games. This one works on plain folders: the games'
 * data folder is the system property "cleo.data" (by default /data/data, the phone's), each folder
 * in it an installed package, and a game holds the library as <package>/lib/libcleo.so. The first
 * line of a libcleo.so is its version.
 */
package com.devc.cleocmn;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;

public final class LibI
{
	public static final LibI INSTANCE = new LibI();
	
	private File library;
	private String version;
	private String abi;
	
	public static final class LibResult
	{
		public final Object value;
		public final String error;
		
		LibResult(boolean value, String error) {
			this.value = value;
			this.error = error;
		}
	}
	
	public static final class LibScriptEntry
	{
		public boolean enabled;
		public boolean flag;
		public String value;
		public String extra;
	}
	
	public static final class LibCache
	{
		public static final Object lock = new Object();
		public static boolean loaded;
		private static final HashMap<String, LibScriptEntry> entries = new HashMap<>();
		
		/**
		 * One entry a package folder, flagged when its copy's version is not the loaded one's. The
		 * argument that the native bridge takes is not used here.
		 */
		public static void refresh(boolean unused) {
			entries.clear();
			File[] packages = dataDir().listFiles(File::isDirectory);
			if(packages == null)
				return;
			for(File dir : packages) {
				LibScriptEntry entry = new LibScriptEntry();
				File copy = new File(dir, "lib/libcleo.so");
				entry.enabled = copy.isFile();
				entry.value = entry.enabled ? firstLine(copy) : "";
				entry.extra = INSTANCE.abi;
				entry.flag = entry.enabled && !entry.value.equals(INSTANCE.version);
				entries.put(dir.getName(), entry);
			}
		}
		
		public static LibScriptEntry findScript(String packageName) {
			return entries.get(packageName);
		}
	}
	
	public LibScriptEntry findScript(String packageName) {
		return LibCache.findScript(packageName);
	}
	
	/**
	 * Code 1 loads tempDir/libcleo.so; its arguments are nativeLibraryDir, whose last folder is the
	 * ABI (a host with none has the machine's), tempDir and the SDK level.
	 */
	public LibResult run(int code, Object... args) {
		File file = new File((String) args[1], "libcleo.so");
		if(!file.isFile())
			return new LibResult(false, "can't load " + file);
		library = file;
		version = firstLine(file);
		abi = args[0] != null ? new File((String) args[0]).getName() : System.getProperty("os.arch");
		return new LibResult(true, null);
	}
	
	/**
	 * Code 0 tells whether the app has root: here, whether the games' data folder can be written.
	 * Code 4 installs the library into the package given, code 5 uninstalls it.
	 */
	public LibResult query(int code, Object... args) {
		final boolean root = dataDir().isDirectory() && dataDir().canWrite();
		if(code == 0)
			return new LibResult(root, null);
		if(!root)
			return new LibResult(false, "no root access");
		File game = new File(dataDir(), (String) args[0]);
		if(!game.isDirectory())
			return new LibResult(false, "no such game: " + args[0]);
		File copy = new File(game, "lib/libcleo.so");
		try {
			if(code == 4) {
				copy.getParentFile().mkdirs();
				Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			else
				Files.deleteIfExists(copy.toPath());
			return new LibResult(true, null);
		}
		catch(IOException e) {
			return new LibResult(false, (code == 4 ? "copy failed: " : "delete failed: ") + e);
		}
	}
	
	private static File dataDir() {
		return new File(System.getProperty("cleo.data", "/data/data"));
	}
	
	private static String firstLine(File file) {
		try {
			List<String> lines = Files.readAllLines(file.toPath());
			return lines.isEmpty() ? "" : lines.get(0).trim();
		}
		catch(IOException e) {
			return "";
		}
	}
}
