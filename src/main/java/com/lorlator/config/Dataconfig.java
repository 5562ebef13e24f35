/*
 * Holds mutable static app settings, each starting empty or zero.
 */
package com.lorlator.config;

public class Dataconfig {
	public static String version = "";
	public static String ver = "";
	public static int appid = 0;
	public static String appname = "";
}
