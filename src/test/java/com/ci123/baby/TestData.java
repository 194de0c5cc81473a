package com.ci123.baby;

import java.io.File;

/**
 * Test helper: the databases live at the app's fixed path, shared by every test.
 */
public class TestData {
	public static final String DB_PATH = "/data/data/com.ci123.baby/databases/";

	public static void deleteDatabases() {
		File[] files = new File(DB_PATH).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
