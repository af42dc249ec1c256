/*
 * Activity shown as a full-width dialog that offers an app update, downloads it through a bound
 * download service and opens the installer. A three-value state (idle, running, done) decides both
 * the button labels in updateButtons and what each of the two buttons does in onClick.
 * UpdateServiceConnection stores the service and registers DownloadCallback, which reports
 * progress and completion back through handler; until that connection arrives downloadService is
 * null. The state starts from the isrunning extra and moves to done when the download completes or
 * the service reports the item already downloaded.
 */
package com.talravo.movie.other;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talravo.movie.R;
import com.talravo.movie.models.UpdateItem;
import com.talravo.movie.service.DownloadService;
import com.talravo.movie.service.IDownloadCallback;
import com.talravo.movie.service.MainService;
import com.talravo.movie.update.UpdateNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class UpdateDialog extends Activity implements View.OnClickListener {
    
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_DONE = 2;
    
    /**
     * Read from the updateitem extra; updateViews dereferences it, so the starting intent must
     * carry one.
     */
    UpdateItem updateItem = null;
    /**
     * Package-visible so DownloadCallback and UpdateServiceConnection can set it to 2, the done
     * state, from outside.
     */
    int state = STATE_IDLE;
    /**
     * Created with the activity on the main thread, so runnables posted by DownloadCallback update
     * views there.
     */
    Handler handler = new Handler();
    /**
     * Null until UpdateServiceConnection receives the binder.
     */
    DownloadService downloadService;
    
    private TextView descView;
    /**
     * percentView and progressBar are package-visible so ProgressRunnable can update them.
     */
    TextView percentView;
    ProgressBar progressBar;
    
    private LinearLayout leftButton, rightButton;
    private TextView leftLabel, rightLabel;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		Window window = this.getWindow();
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		Intent intent = getIntent();
		updateItem = intent.getParcelableExtra("updateitem");
		boolean isRunning = intent.getBooleanExtra("isrunning", false);
		
        descView = (TextView) findViewById(R.id.update_des);
        percentView = (TextView) findViewById(R.id.update_percent);
        progressBar = (ProgressBar) findViewById(R.id.update_progress);
        leftButton = (LinearLayout) findViewById(R.id.update_left_btn);
        rightButton = (LinearLayout) findViewById(R.id.update_right_btn);
        leftLabel = (TextView) findViewById(R.id.update_left_txt);
        rightLabel = (TextView) findViewById(R.id.update_right_txt);
        
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        
        // isrunning lets the dialog reopen on a download already in progress, starting in the
        // running state.
        if (isRunning) {
        	state = STATE_RUNNING;
        } else {
        	state = STATE_IDLE;
        }
        
        updateViews();
		// Binding comes after the views are found, since onServiceConnected may call
		// updateButtons.
		bindDownloadService();
		
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Pushes the centered, full-width attributes back into the window.
		onWindowAttributesChanged(windowLayoutParams);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UpdateDialog"); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpdateDialog");
		MobclickAgent.onPause(this);
	}
    
    private void updateViews() {
        // Lines in info are separated by #; for example a#b shows as two lines, each followed by a
        // newline.
        String[] infos = updateItem.info.split("#");
        StringBuilder sb = new StringBuilder();
        for (String info : infos) {
            sb.append(info);
            sb.append("\n");
        }
        
        descView.setText(sb.toString());
        // Progress starts from the item's stored percent.
        percentView.setText(updateItem.percent + "%");
        progressBar.setProgress(updateItem.percent);
        
        updateButtons();
    }
    
    final void updateButtons() {
    	if (state == STATE_IDLE) {
            leftLabel.setText("");
            rightLabel.setText("");
            
        } else if (state == STATE_RUNNING) {
            leftLabel.setText("");
            rightLabel.setText("");
            
        } else if (state == STATE_DONE) {
        	// The done state forces the bar and text to 100 whatever the last progress event was.
        	progressBar.setProgress(100);
        	percentView.setText("100%");
            leftLabel.setText("");
            rightLabel.setText("");
        }
    }
    
    private void bindDownloadService() {
    	Intent intent = new Intent(this, MainService.class);
    	intent.setAction("_main_service_download_");
    	bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Field initializers run before onCreate, so connection and callback both exist by the time
     * bindDownloadService runs.
     */
    private ServiceConnection connection = new UpdateServiceConnection(this);
	
    @Override
    public void onClick(View v) {
    	// Each state gives the two buttons different actions: idle downloads or closes, running
    	// moves the download to the background or detaches, done opens the installer or closes.
    	if (state == STATE_IDLE) {
    		if (v.equals(leftButton)) {
    			startDownload();
    			
    		} else if (v.equals(rightButton)) {
    			finish();
            }
    		
        } else if (state == STATE_RUNNING) {
        	if (v.equals(leftButton)) {
        		stopDownloadAndFinish();
        		
        	} else if (v.equals(rightButton)) {
        		detachAndFinish();
        	}
        	
        } else if (state == STATE_DONE) {
        	if (v.equals(leftButton)) {
        		openInstaller();
        		finish();
        		
        	} else if (v.equals(rightButton)) {
        		finish();
        	}
        }
    }
    
    private void startDownload() {
        try {
			// Any exception here, including one thrown while the service is not yet connected, is
			// only logged; the state below changes either way.
			downloadService.download(updateItem);
			
		} catch (Exception e) {
			e.printStackTrace();
        }
        
        state = STATE_RUNNING;
        updateButtons();
    }
    
    private void stopDownloadAndFinish() {
    	if (downloadService != null) {
			try {
				// Hands the download to the service with this dialog's callback and registers an
				// UpdateNotifyCenter before closing; failures are logged and the dialog still
				// closes.
				downloadService.moveToBackground(callback);
				new UpdateNotifyCenter().register();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	// The dialog closes even when no service is bound.
    	super.finish();
    }
    
    private void detachAndFinish() {
    	if (downloadService != null) {
			try {
				// Unregisters the callback before closing; failures are logged and the dialog
				// still closes.
				downloadService.unregisterCallback(callback);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	super.finish();
    }
    
    private void openInstaller() {
		// The APK path is yunApp/yunApp_ plus fileName plus .apk under external storage; for
		// fileName 2 it ends in /yunApp/yunApp_2.apk.
		String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yunApp/";
		String apkPath = String.format("yunApp_%s.apk", updateItem.fileName);
		File file = new File(targetDir + apkPath);
		
		// When the file is missing nothing is opened, and onClick still finishes the dialog.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			startActivity(intent);
		}
    }
    
    /**
     * Created with the dialog and passed to registerCallback, moveToBackground and
     * unregisterCallback.
     */
    IDownloadCallback.DownloadCallbackStub callback = new DownloadCallback(this);
}
