/*
 * Adds a status label to the content frame and streams the file at key_download_url into
 * app-specific external storage on a background task. The label then shows the result. On success
 * the installer is started right away, and a tap on the label starts it again. On failure the
 * label says so.
 */
package net.dalravo.mobile.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.dalravo.mobile.utils.SafeAsyncTask;
import net.alrovio.dalravo.R;

/**
 * Downloads the package of a server app ("key_download_url") and offers it for install.
 */
public class VideoYunNanYiDongDownload extends BaseActivity {

	private TextView state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_layout);
		afterViews();
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle(getIntent().getStringExtra("key_download_apk_name"));
		state = new TextView(this);
		state.setPadding(40, 40, 40, 40);
		state.setText("正在下载...");
		((FrameLayout) findViewById(R.id.content)).addView(state);
		final String url = getIntent().getStringExtra("key_download_url");
		// Named after key_download_packge_name, so a second download of the same package
		// overwrites the earlier file.
		final File apk = new File(getExternalFilesDir(null), getIntent().getStringExtra("key_download_packge_name") + ".apk");
		new SafeAsyncTask<File>() {
			@Override
			public File call() throws Exception {
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(apk);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				return apk;
			}

			@Override
			protected void onSuccess(File file) {
				state.setText("下载完成，点击安装");
				state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						install(apk);
					}
				});
				install(apk);
			}

			@Override
			protected void onException(Exception e) {
				state.setText("下载失败");
			}
		}.execute();
	}

	/**
	 * Hands the file to any activity that views package-archive data.
	 */
	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
