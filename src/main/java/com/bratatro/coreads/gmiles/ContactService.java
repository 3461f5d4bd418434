package com.bratatro.coreads.gmiles;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 下载图片: each picture is fetched once into the given folder, one file per url.
 */
public class ContactService {

	public Uri getImageURI(String path, File cacheDir) throws Exception {
		// URL-encoding turns the whole url into one flat file name, so each url has its own file
		// in cacheDir.
		File file = new File(cacheDir, URLEncoder.encode(path, StandardCharsets.UTF_8));
		// A file already there is returned without any request.
		if (!file.exists()) {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(5000);
			try (InputStream in = conn.getInputStream()) {
				Files.copy(in, file.toPath());
			} finally {
				conn.disconnect();
			}
		}
		// A Uri of the bare path: ImageView.setImageURI reads it with Drawable.createFromPath.
		return Uri.parse(file.getPath());
	}
}
