/*
 * Screen that draws one trip on a map. onCreate reads the trip UUID and an optional toolbar title
 * from the launching intent, and hides the toolbar when no title is given. It then attaches a map
 * through CDMap and asks it to draw the trip with green start and end marker bitmaps. The activity
 * itself acts as the IMap host and hands out the injected MapProvider. Tapping the cancel image
 * leaves the screen the same way as the back button.
 */
package de.velleren.connected.triplog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bosch.mome.cdl.sdk.api.CDMap;
import com.bosch.mome.cdl.sdk.api.IMap;
import com.bosch.mome.cdl.sdk.api.maps.MapProvider;

import de.velleren.connected.BaseActivity;
import de.velleren.connected.R;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class MapActivity extends BaseActivity implements IMap {
    private String tripUuid = null;
    @BindView(R.id.imageCancel)
    ImageView imageCancel;

    @Inject
    MapProvider mapProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // This is null when the extra is missing, and it is passed on to drawTrip unchanged.
        tripUuid = getIntent().getStringExtra("KEY_TRIP_UUID");
        String title = getIntent().getStringExtra("toolbarTitle");
        if (title == null) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            setTitle(title);
        }

        // Only a weak reference to the fragment manager is handed to the map.
        WeakReference<FragmentManager> mapFragmentManager = new WeakReference<>(getSupportFragmentManager());
        Bitmap start = BitmapFactory.decodeResource(getResources(), R.drawable.start_green);
        Bitmap end = BitmapFactory.decodeResource(getResources(), R.drawable.end_green);
        CDMap.attachMap(mapFragmentManager, this).drawTrip(tripUuid, false, start, end);
    }

    @OnClick
    public void imageCancelClick() {
        onBackPressed();
    }

    @Override
    public void fullMap(View v) {

    }

    @Override
    protected final int getTitleResId() {
        return 0;
    }

    @Override
    public MapProvider getMapProvider() {
        return mapProvider;
    }
}
