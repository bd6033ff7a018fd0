/*
 * Draws a floating icon in a system overlay window for as long as the service lives. onCreate adds
 * the icon to the WindowManager, and a tap on it starts QuickTranslateActivity in a new task.
 * onDestroy removes the icon again, and binding is not supported.
 */
package com.selravik.voice.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selravik.voice.translate.QuickTranslateActivity;
import com.selravik.voice.translate.R;

/**
 * The floating chat head shown over other apps; a tap on it opens the quick-translate dialog.
 */
public class ChatHeadService extends Service implements View.OnClickListener {
    /**
     * Whether overlays are allowed; TranslatorActivity sets it.
     */
    public static boolean isCanShow = false;

    private WindowManager windowManager;
    private ImageView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        chatHead = new ImageView(this);
        chatHead.setImageResource(R.drawable.chat_head);
        chatHead.setOnClickListener(this);

        // From Android O on, app overlay windows must use TYPE_APPLICATION_OVERLAY; older releases
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and the window sizes itself
        // to the icon.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        // With the window anchored at the top-start corner, y is an offset of 100 pixels down from
        // the top edge.
        params.y = 100;
        windowManager.addView(chatHead, params);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, QuickTranslateActivity.class);
        // A service has no activity task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        windowManager.removeView(chatHead);
        super.onDestroy();
    }
}
