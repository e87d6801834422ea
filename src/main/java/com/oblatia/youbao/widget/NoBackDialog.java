/*
 * A selection dialog with two option labels and a close icon, sized to 80% of the screen width.
 * Callers construct it and then call showDialog, which stores the host activity and the two click
 * handlers before showing it. onCreate builds the select layout on first show, and the width is
 * applied once the window exists.
 */
package com.oblatia.youbao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.youbao.R;

public class NoBackDialog extends Dialog{
	/**
	 * This is the only layout type handled in onCreate, and type is never changed from it.
	 */
	public final static int TYPE_SELECT=3;
	private int type=TYPE_SELECT;   //弹窗类型
	
	private View.OnClickListener pointsListener,singleListener;
	private Activity activity;

	public NoBackDialog(Context context, int theme) {
		super(context, theme);
	}
	public NoBackDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside does not close the dialog; only the cancel icon calls dismiss.
		setCanceledOnTouchOutside(false);
		
		switch (type) {
		case TYPE_SELECT:
			this.setContentView(R.layout.appdialog_select);
			initSelectView();
			break;

		default:
			break;
		}
		
	}
	private TextView points,single;
	private ImageView cancel;
	private void initSelectView(){
		points=(TextView)this.findViewById(R.id.points);
		single=(TextView)this.findViewById(R.id.single);
		cancel=(ImageView)this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The option labels do not dismiss the dialog themselves; the handlers passed to
		// showDialog decide that, and they are read at click time.
		points.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pointsListener.onClick(v);
			}
		});
		single.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singleListener.onClick(v);
			}
		});
	}
	
	public void showDialog(Activity activity,View.OnClickListener pointsListener,
			View.OnClickListener singleListener){
		this.activity=activity;
		this.pointsListener=pointsListener;
		this.singleListener=singleListener;
		this.show();
		// This runs after show, once the window exists, and relies on the activity stored above.
		this.setDialogWidth();
	}
	private void setDialogWidth(){
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The math is integer: on a 1080-pixel-wide display, 1080*8/10 gives 864 pixels.
		int width = display.getWidth()*8/10; // set width,according to the phone resolution
		lp.width = width;
		this.getWindow().setAttributes(lp);
	}
}
