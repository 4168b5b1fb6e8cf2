/*
 * Singleton describing an installed plugin: path names a root directory, under which PLUGINS/cleo/
 * must hold both cleo.prx and plugin.ini for isInstalled to be true. loadInfo reads cleo.prx, lets
 * parseInfo extract a semicolon-separated name, version and file between two text markers, and
 * marks the result outdated when its version is below the one in this.info.
 */
package app.cleo;

import java.io.File;

public class PluginConfig
{
	public static final PluginConfig INSTANCE = new PluginConfig();
	// default plugin.ini contents: [options] and [games] sections
	public static final byte[] defaultConfigBytes = new byte[] {
		0x5b,
		0x6f,
		0x70,
		0x74,
		0x69,
		0x6f,
		0x6e,
		0x73,
		0x5d,
		0x0d,
		0x0a,
		0x74,
		0x79,
		0x70,
		0x65,
		0x20,
		0x3d,
		0x20,
		0x70,
		0x72,
		0x78,
		0x0d,
		0x0a,
		0x66,
		0x69,
		0x6c,
		0x65,
		0x6e,
		0x61,
		0x6d,
		0x65,
		0x20,
		0x3d,
		0x20,
		0x63,
		0x6c,
		0x65,
		0x6f,
		0x2e,
		0x70,
		0x72,
		0x78,
		0x0d,
		0x0a,
		0x76,
		0x65,
		0x72,
		0x73,
		0x69,
		0x6f,
		0x6e,
		0x20,
		0x3d,
		0x20,
		0x31,
		0x0d,
		0x0a,
		0x3b,
		0x6d,
		0x65,
		0x6d,
		0x6f,
		0x72,
		0x79,
		0x20,
		0x3d,
		0x20,
		0x39,
		0x33,
		0x0d,
		0x0a,
		0x0d,
		0x0a,
		0x5b,
		0x67,
		0x61,
		0x6d,
		0x65,
		0x73,
		0x5d,
		0x0d,
		0x0a,
		0x3b,
		0x41,
		0x4c,
		0x4c,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x55,
		0x53,
		0x31,
		0x30,
		0x30,
		0x34,
		0x31,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x45,
		0x53,
		0x30,
		0x30,
		0x31,
		0x35,
		0x31,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x45,
		0x53,
		0x30,
		0x30,
		0x31,
		0x38,
		0x32,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x55,
		0x53,
		0x31,
		0x30,
		0x31,
		0x36,
		0x30,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x45,
		0x53,
		0x30,
		0x30,
		0x35,
		0x30,
		0x32,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
		0x55,
		0x4c,
		0x45,
		0x53,
		0x30,
		0x30,
		0x35,
		0x30,
		0x33,
		0x20,
		0x3d,
		0x20,
		0x74,
		0x72,
		0x75,
		0x65,
		0x0d,
		0x0a,
	};
	
	/**
	 * A PluginInfo built with no arguments is the placeholder for a plugin file whose version
	 * block could not be read, and it is marked outdated.
	 */
	public static class PluginInfo
	{
		public final String name;
		public final int version;
		public final String file;
		public boolean outdated;
		
		public PluginInfo(String n, int v, String f) {
			name = n;
			version = v;
			file = f;
			outdated = false;
		}
		
		public PluginInfo() {
			name = "";
			version = 0;
			file = "";
			outdated = true;
		}
	}
	
	/**
	 * Reference version that loadInfo compares against; it must be set before loadInfo meets a
	 * readable block, or this.info.version throws.
	 */
	public PluginInfo info;
	public byte[] bytes;
	public boolean pluginsEnabled;
	/**
	 * Root directory for the plugin; null means no location is known, and isInstalled and loadInfo
	 * then give false and null.
	 */
	public String path;
	
	// reads "name;version;file" between the [|VERSION] and [/VERSION|] markers
	public final PluginInfo parseInfo(byte[] bytes) {
		// Each byte becomes one char; bytes above 0x7F sign-extend to chars from U+FF80 upward,
		// which cannot match the ASCII markers, so binary content around the block does not
		// disturb the search.
		final StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes)
			sb.append((char)b);
		String str = sb.toString();
		// indexOf finds the first occurrence of each marker, and the 10 added below is the length
		// of [|VERSION], so the substring starts right after it. Example:
		// ...[|VERSION]abc;3;x.prx[/VERSION|]... gives parts abc, 3 and x.prx, so version 3.
		int startInd = str.indexOf("[|VERSION]");
		int endInd = str.indexOf("[/VERSION|]");
		
		str = (startInd != -1 && endInd != -1 && startInd <= endInd)
			? str.substring(startInd + 10, endInd) : null;
		if(str != null && !str.isEmpty()) {
			final String[] parts = str.split(";");
			// split drops trailing empty strings, so abc;3; yields two parts and null; a
			// non-numeric version makes parseInt throw NumberFormatException to the caller.
			if(parts.length != 3)
				return null; //PluginInfo unavailable
			return new PluginInfo(parts[0], Integer.parseInt(parts[1]), parts[2]);
		}
		
		return null; //PluginInfo unavailable
	}
	
	public boolean isInstalled() {
		if(!hasPath())
			return false;
		
		final String basePluginPath = FileUtils.withTrailingSlash(path) +
			"PLUGINS/cleo/";
		final File lib = new File(basePluginPath + "cleo.prx");
		final File cfg = new File(basePluginPath + "plugin.ini");
		return lib.exists() && cfg.exists();
	}
	
	public PluginInfo loadInfo() {
		if(!isInstalled())
			return null;
		final byte[] binData = FileUtils.readBytes(
			FileUtils.withTrailingSlash(path) + "PLUGINS/cleo/cleo.prx");
		final PluginInfo info;
		
		// Three outcomes: null when the plugin is not installed or the read gives nothing, the
		// outdated placeholder when parseInfo finds no valid block, and otherwise the parsed info,
		// outdated only if its version is strictly lower than this.info's, so an equal version
		// counts as current.
		if(binData != null && binData.length != 0) {
			info = parseInfo(binData);
			if(info == null)
				return new PluginInfo();
			
			info.outdated = info.version < this.info.version;
			return info;
		}
		
		return null;
	}
	
	public boolean hasPath() {
		return path != null;
	}
}
