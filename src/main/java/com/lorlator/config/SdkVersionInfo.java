package com.lorlator.config;

/**
 * The SDK's version and channel, read from the hnsb_config.json asset by ConfigLoader.
 */
public class SdkVersionInfo {
	public static String ver = "";
	public static String version = "";
	public static String channel = "";
}
