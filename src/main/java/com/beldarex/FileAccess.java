package com.beldarex;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes UTF-8 text, on external storage (callers pass sdcard + path) or in the app's
 * private files (such as "editor.list"). A failed read gives "", which the callers' JSON parsing
 * reports as their own load error.
 */
public class FileAccess {

	private Context context;

	public FileAccess(Context context) {
		this.context = context;
	}

	public String readFileSdcard(String path) {
		try {
			return read(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Failures are printed and swallowed, and the method returns normally either way.
	 */
	public void writeFileSdcard(String path, String text) {
		try {
			// FileOutputStream truncates an existing file, so text replaces the whole content.
			write(new FileOutputStream(path), text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String readFileData(String name) {
		try {
			return read(context.openFileInput(name));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void writeFileData(String name, String text) {
		try {
			// MODE_PRIVATE replaces the file's content rather than appending to it.
			write(context.openFileOutput(name, Context.MODE_PRIVATE), text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole stream into memory. The stream is closed even when a read throws.
	 */
	private String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding only after all bytes are in keeps intact a multi-byte UTF-8 character that
			// is split across two 4096-byte reads.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void write(OutputStream out, String text) throws IOException {
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}
}
