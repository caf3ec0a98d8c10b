/*
 * Shows user positions on an AMap map fragment in one of two modes chosen by queryTrack: one
 * user's track for a date (userId plus date), or a live check on several users (userIds). onCreate
 * reads the mode and ids from saved state or the launching intent, initViews wires the map and
 * buttons, and onResume starts a UserTrackLoader thread behind a waiting dialog unless results are
 * already held. A static trackCache list, guarded by the class lock, collects records parsed from
 * JSON while it is non-null, and onDestroy sets it to null. Static helpers draw numbered and
 * labelled marker bitmaps.
 */
package com.zalronix.remotemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.zalronix.remotemanager.common.offlinedb.UserTrackTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.util.JsonRecordImporter;
import com.zalronix.remotemanager.view.DialogBuilder;
import com.zalronix.remotemanager.view.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class UserTrackMapActivity extends BaseActivity {

    AMap map;

    TextView titleView;
    private TextView viewTrackListButton;

    /**
     * Shared by every instance of this activity; addTrackFromJson appends only while it is
     * non-null, and after clearTrackCache any incoming records are silently dropped.
     */
    static List<UserTrackTable> trackCache;
    List<UserTrackTable> tracks;
    HashMap<Long, UserTrackTable> tracksById;

    int trackIndex;

    boolean loaded;
    boolean queryTrack;

    Thread queryThread;

    long userId;
    long date;
    long[] userIds;

    WaitingDialog loadingDialog;

    Thread trackThread;

    Bitmap markerIcon;

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        // The title text and the track-list button's visibility both follow the mode flag; the
        // click listener is attached even when the button is hidden.
        titleView.setText(queryTrack ? "查看轨迹" : "实时查岗 正在查询");

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.frMap);

        map = fragment.getMap();
        map.getUiSettings().setZoomControlsEnabled(true);

        map.setOnMapLoadedListener(new MapLoadedListener(this));
        map.setOnMarkerClickListener(new MarkerClickListener(this));

        viewTrackListButton = (TextView) findViewById(R.id.tvViewTrackList);
        if (queryTrack) {
            viewTrackListButton.setVisibility(View.VISIBLE);
        } else {
            viewTrackListButton.setVisibility(View.GONE);
        }
        viewTrackListButton.setOnClickListener(new TrackListOpenListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_user_track);

        // Saved state wins over intent extras, so a recreated activity keeps its mode; when a key
        // is absent, queryTrack defaults to true, ids to 0 and userIds to null, which startQuery
        // then rejects.
        if (savedInstanceState != null) {
            queryTrack = savedInstanceState.getBoolean("queryTrack", true);
            userId = savedInstanceState.getLong("userId", 0);
            date = savedInstanceState.getLong("date", 0);
            userIds = savedInstanceState.getLongArray("userIds");
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            queryTrack = bundle.getBoolean("queryTrack", true);
            userId = bundle.getLong("userId", 0);
            date = bundle.getLong("date", 0);
            userIds = bundle.getLongArray("userIds");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        try {
            if (trackThread != null) {
                trackThread.interrupt();
            }
            trackThread = null;
        } catch (Exception e) {
        }

        // Because the cache is static, destroying any instance also empties it for every other
        // instance.
        clearTrackCache();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing drops the dialog and interrupts the loader; since nothing is stored yet,
        // onResume starts the query again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        if (queryThread != null) {
            try {
                queryThread.interrupt();
            } catch (Exception e) {
            }
            queryThread = null;
        }

        super.onPause();
    }

    private void startQuery() {
        // Track mode needs a positive userId and date, while live mode only needs userIds to be
        // non-null, so an empty array passes; failing input shows a non-cancellable dialog whose
        // button runs TrackMapCloseListener.
        if ((queryTrack && (userId <= 0 || date <= 0)) || (!queryTrack && userIds == null)) {
            DialogBuilder builder = new DialogBuilder(getContext());
            builder.setCancelable(false).setMessage("数据异常，请重新启动应用。")
                    .setPositiveButton("确定", new TrackMapCloseListener(this)).show();
        } else {
            loadingDialog = new WaitingDialog(getContext(), queryTrack ? "正在加载，请稍等" : "正在查询，请稍等");

            loadingDialog.setCancelable(false);

            loadingDialog.show();

            queryThread = new Thread(new UserTrackLoader(this));
            queryThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Once either result holder is set, returning to the screen does not query again.
        if (tracks != null || tracksById != null) {
            return;
        }

        startQuery();
    }

    public static float dpToPx(Context context, float dp) {
        // For example, a density of 2.0 turns 14 dp into 28 px.
        return context.getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Copies the icon and writes the number over it, with size and position derived from the icon;
     * for a 60x80 icon the text size is 80/2-10=30, the left edge (60+14-30)/2=22 and the baseline
     * 40, and a number above 9 moves the left edge by 30/2-10=5 to 17 to fit two digits.
     */
    public static Bitmap drawNumberMarker(Bitmap sourceBitmap, int number, int color) {

        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();

        // 创建一个空的图层
        Bitmap newbmp = Bitmap.createBitmap(sourceWidth, sourceHeight,
                Config.ARGB_8888);
        // 创建画布
        Canvas cv = new Canvas(newbmp);
        Paint paint = new Paint();

        // 将原图像绘制到画布上
        cv.drawBitmap(sourceBitmap, 0, 0, paint);

        // 开始画
        int textSize = sourceHeight / 2 - 10;

        int textWidth = textSize;
        int textLeft = (sourceWidth + 14 - textWidth) / 2;
        if (number > 9) {
            int textWidthOne = textSize / 2 - 10;
            textLeft = textLeft - textWidthOne;
        }

        int textTop = sourceHeight / 2;

        paint.setColor(color);
        paint.setTextSize(textSize);

        cv.drawText(String.valueOf(number), textLeft, textTop, paint);
        // 开始保存
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();

        return newbmp;
    }

    /**
     * Builds a taller bitmap with the user name, then the create time as "MM/dd HH:mm", stacked
     * above the icon, each centred; the width is the largest of the icon and both text widths plus
     * 4.
     */
    public static Bitmap drawUserMarker(Bitmap sourceBitmap, UserTrackTable track, int color) {

        int nameTextSize = (int) dpToPx(MainApplication.getAppContext(), 14);
        int timeTextSize = (int) dpToPx(MainApplication.getAppContext(), 12);

        String nameText = track.getUserName();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        String timeText = format.format(track.getCreateTime());

        Paint paint = new Paint();
        paint.setColor(color);

        paint.setTextSize(nameTextSize);

        int nameSize = nameText.length();
        int nameTextWidth = 0;

        // The array is four times the character count; getTextWidths fills one entry per character
        // and the unused zero entries add nothing to the sum.
        float[] widths = new float[nameSize * 4];
        paint.getTextWidths(nameText, widths);

        for (float width : widths) {
            nameTextWidth += width;
        }

        paint.setTextSize(timeTextSize);

        int timeSize = timeText.length();
        int timeTextWidth = 0;

        widths = new float[timeSize * 4];
        paint.getTextWidths(timeText, widths);

        for (float width : widths) {
            timeTextWidth += width;
        }

        int sourceWidth = sourceBitmap.getWidth();
        if (nameTextWidth > sourceWidth) {
            sourceWidth = nameTextWidth;
        }

        if (timeTextWidth > sourceWidth) {
            sourceWidth = timeTextWidth;
        }

        sourceWidth = sourceWidth + 4;

        // Each text row takes its pixel size plus a 2 px gap; with density 2 and a 50 px icon the
        // height is 28+2+24+2+50=106.
        int sourceHeight = nameTextSize + 2 + timeTextSize + 2 + sourceBitmap.getHeight();

        // 创建一个空的图层
        Bitmap newbmp = Bitmap.createBitmap(sourceWidth, sourceHeight,
                Config.ARGB_8888);

        // 创建画布
        Canvas cv = new Canvas(newbmp);

        // 将原图像绘制到画布上
        cv.drawBitmap(sourceBitmap, (sourceWidth - sourceBitmap.getWidth()) / 2, nameTextSize + 2 + timeTextSize + 2,
                paint);

        paint.setTextSize(nameTextSize);
        // Text is drawn at its baseline, so the name baseline sits at nameTextSize and the time
        // baseline directly below it, leaving the icon to start after the second gap.
        cv.drawText(track.getUserName(), (sourceWidth - nameTextWidth) / 2 + 2, nameTextSize, paint);

        paint.setTextSize(timeTextSize);
        cv.drawText(timeText, (sourceWidth - timeTextWidth) / 2 + 2, nameTextSize + 2 + timeTextSize,
                paint);

        // 开始保存
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();

        return newbmp;
    }

    /**
     * Synchronized with clearTrackCache on the class lock so a record cannot be added while the
     * list is being dropped; records that fail to parse are skipped without notice.
     */
    public static synchronized void addTrackFromJson(JSONObject json) {
        if (trackCache != null) {
            try {
                UserTrackTable track = JsonRecordImporter.parseUserTrack(json);
                trackCache.add(track);
            } catch (Exception e) {
            }
        }
    }

    public static synchronized void clearTrackCache() {
        trackCache = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("queryTrack", queryTrack);
        outState.putLong("userId", userId);
        outState.putLong("date", date);
        outState.putLongArray("userIds", userIds);
        super.onSaveInstanceState(outState);
    }
}
