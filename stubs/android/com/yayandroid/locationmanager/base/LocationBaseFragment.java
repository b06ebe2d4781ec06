/*
 * Stand-in for LocationManager's LocationBaseFragment (com.yayandroid:LocationManager is not
 * served): getLocation() asks for the location permission (with the configuration's rationale
 * when Android says to show one), asks the user to turn GPS on (with the configuration's GPS
 * message) when it is off, then asks Android's LocationManager for one fix from the enabled
 * providers. The first fix goes to onLocationChanged; when none comes within 20 seconds the last
 * known fix is used, and failing that onLocationFailed(1). A refused permission gives
 * onLocationFailed(2), no enabled provider onLocationFailed(3).
 * Written from the app's three subclasses.
 */
package com.yayandroid.locationmanager.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yayandroid.locationmanager.configuration.LocationConfiguration;

public abstract class LocationBaseFragment extends Fragment {

    /** Failure types passed to onLocationFailed. */
    private static final int TIMEOUT = 1;
    private static final int PERMISSION_DENIED = 2;
    private static final int NO_PROVIDER = 3;

    private static final int PERMISSION_REQUEST = 23;
    private static final int GPS_REQUEST = 26;
    private static final long WAIT_PERIOD = 20 * 1000;
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationConfiguration configuration;
    private LocationManager locationManager;
    private boolean waiting;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!waiting) return;
            stopWaiting();
            LocationBaseFragment.this.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stopWaiting();
            Location last = lastKnownLocation();
            if (last != null) {
                onLocationChanged(last);
            } else {
                onLocationFailed(TIMEOUT);
            }
        }
    };

    public abstract LocationConfiguration getLocationConfiguration();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationFailed(int type);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = getLocationConfiguration();
        locationManager = (LocationManager) requireContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts the permission / GPS / fix steps described at the top of this file. */
    protected void getLocation() {
        if (!hasPermission()) {
            askForPermission();
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !TextUtils.isEmpty(configuration.getGpsMessage())) {
            askForGps();
        } else {
            requestFix();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            if (hasPermission()) {
                getLocation();
            } else {
                onLocationFailed(PERMISSION_DENIED);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GPS_REQUEST) {
            requestFix();
        }
    }

    @Override
    public void onDestroy() {
        stopWaiting();
        super.onDestroy();
    }

    private boolean hasPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private void askForPermission() {
        if (shouldShowRequestPermissionRationale(PERMISSIONS[0])
                && !TextUtils.isEmpty(configuration.getRationalMessage())) {
            new AlertDialog.Builder(requireContext())
                    .setMessage(configuration.getRationalMessage())
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLocationFailed(PERMISSION_DENIED);
                        }
                    })
                    .show();
        } else {
            requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
        }
    }

    private void askForGps() {
        new AlertDialog.Builder(requireContext())
                .setMessage(configuration.getGpsMessage())
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestFix();
                    }
                })
                .show();
    }

    /** Asks every enabled provider for one fix; the first one wins. */
    private void requestFix() {
        stopWaiting();
        boolean requested = false;
        try {
            // Only the platform's GPS and network providers are asked for a fix here. The
            // library's default configuration also uses Google Play Services location, and this
            // stub never does.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            locationManager.removeUpdates(fixListener);
            onLocationFailed(PERMISSION_DENIED);
            return;
        }
        if (requested) {
            waiting = true;
            handler.postDelayed(timeout, WAIT_PERIOD);
        } else {
            onLocationFailed(NO_PROVIDER);
        }
    }

    private void stopWaiting() {
        if (waiting) {
            waiting = false;
            handler.removeCallbacks(timeout);
            locationManager.removeUpdates(fixListener);
        }
    }

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
