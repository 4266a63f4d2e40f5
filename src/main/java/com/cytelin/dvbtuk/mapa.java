/*
 * Shows a satellite map with the receiver and transmitter points from the starting intent, joined
 * by a red geodesic line, together with a compass heading label. onCreate reads the four
 * coordinates, the lowPassFilter preference and the magnetic declination at the receiver, gets
 * azymut from shared.azymut and turns the camera to that bearing. Accelerometer and magnetic
 * readings are registered in onResume, removed in onPause and low-pass filtered. Each magnetic
 * reading that arrives after the first accelerometer one recomputes the heading and updates the
 * label, which turns green when shared.facing accepts it. A long press moves the receiver point
 * and redraws the map.
 */
package com.cytelin.dvbtuk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class mapa extends Activity implements SensorEventListener, GoogleMap.OnMapLongClickListener {
	GoogleMap map;
	/**
	 * Receiver and transmitter positions; only the receiver moves, on a long press.
	 */
	LatLng antenaOdbiorcza, antenaNadawcza;
	
	/**
	 * azymut comes from shared.azymut for the current receiver and tower; it is the camera bearing
	 * and the value the compass heading is compared with.
	 */
	double latitude, longitude, azymut;
	double latitudeTower, longitudeTower;
	private SensorManager mgr;
	TextView kompas;
		/**
		 * A 4x4 matrix, a size SensorManager.getRotationMatrix accepts besides 3x3; getOrientation
		 * reads it and writes azimuth, pitch and roll in radians to the first three slots of
		 * m_orientation.
		 */
		private float[] m_rotationMatrix = new float[16];
	    private float[] m_orientation = new float[4];

	    SensorManager m_sensorManager;

	    /**
	     * Filtered sensor vectors, null until the first event of each kind and created lazily in
	     * accel and mag.
	     */
	    float[] m_lastAccels;
	    float[]  m_lastMagFields;
	    float[]  m_lastOrients;

	    float[] m_prevPitch = new float[50];
	    float   m_lastPitch = 0f;
	    float   m_lastYaw = 0f;
	    int		m_pitchIndex = 0;
	    
	    float[] m_prevRoll = new float[50];
	    float   m_lastRoll = 0f;
	    int		m_rollIndex = 0;
	    
	    // smoothing filter
	    float   cLPF = 0.3F;
	    int 	cAverage = 0;
		static final int AVERAGE_BUFFER = 50;
		private Sensor accel, compass;
		/**
		 * Degrees east of true north from GeomagneticField at the receiver, added to the magnetic
		 * heading to give a true heading.
		 */
		double declination;
		private boolean ready = false;
		AdView adView;
		double value = 0.0;
				
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mapa); 
	        Bundle extras = getIntent().getExtras(); 
            latitude = extras.getDouble("latitude"); 
            longitude = extras.getDouble("longitude");
            latitudeTower = extras.getDouble("latitudeTower"); 
            longitudeTower = extras.getDouble("longitudeTower");
	        kompas = (TextView) findViewById(R.id.kompas);
	        mgr = (SensorManager)this.getSystemService(SENSOR_SERVICE);
	        accel = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        compass = mgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	        
	     // Load an ad into the adView
	        adView = (AdView)this.findViewById(R.id.adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	        
	        // lowPassFilter overrides the 0.3 weight given to each new sensor reading: 1 follows
	        // the raw readings, and values near 0 smooth more but react more slowly.
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        // The preference is stored as a string. A non-numeric value makes parseDouble throw; an
	        // empty one keeps the default.
	        if (prefs.getString("lowPassFilter", "0.3").length() > 0)
	        	cLPF = (float) Double.parseDouble(prefs.getString("lowPassFilter", "0.3"));
	        // determine the declination angle
            GeomagneticField geoField = new GeomagneticField(
                    (float) latitude,
                    (float) longitude,
                    0,
                    System.currentTimeMillis()
               );
            // Computed once, at the receiver's starting position, at sea level and at the current
            // time.
            declination = geoField.getDeclination();
            
          //azymut oblicz
            shared shared = new shared();
            azymut = shared.azymut(latitude, longitude, latitudeTower, longitudeTower);
           	 			
			Resources res = getResources();
	        //MapFragment jest u nas tylko w wersji android 3+
		 	map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
			antenaOdbiorcza = new LatLng(latitude, longitude);
			antenaNadawcza = new LatLng(latitudeTower, longitudeTower);
		 	 
			// When Google Play services are not available, an error dialog is shown with request
			// code 10, and setup continues after it.
			int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	        // Showing status
	        if(status!=ConnectionResult.SUCCESS){ // Google Play Services are not available
	        	 
	        	int requestCode = 10;
	            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
	            dialog.show();
	        }
		 	 
	        // Enabling satellite map type
			 map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			     // enabling current location
			 map.setMyLocationEnabled(true);
				// The built-in compass and rotate gestures are off, so the bearing set from azymut
				// cannot be turned by gestures; scrolling stays allowed.
				map.getUiSettings().setCompassEnabled(false);
		    	map.getUiSettings().setScrollGesturesEnabled(true);
		    	map.getUiSettings().setRotateGesturesEnabled(false);
		    	map.getUiSettings().setMyLocationButtonEnabled(false);
			 
		 map.setMyLocationEnabled(false);	
		
		 // Long presses call onMapLongClick on this activity.
		 map.setOnMapLongClickListener(this);
		 
		 //ZOOM LEVEL - 18 i na odbiorca
		 
		 map.moveCamera(CameraUpdateFactory.newLatLngZoom(antenaOdbiorcza, 18));
		 // Specifying a camera target and bearing:
		    CameraPosition currentPlace = new CameraPosition.Builder()
		    .target(map.getCameraPosition().target)
		    .bearing((float) azymut)
		    .tilt(0)
		    .zoom(18)
		    .build();
		 
		 // The second move keeps the receiver as the target and sets the bearing to azymut,
		 // turning the map so that direction is at the top of the screen.
		 map.moveCamera(CameraUpdateFactory.newCameraPosition(currentPlace));
		 
		 
		    //MARKER ODBIORCY
    		map.addMarker(new MarkerOptions()
    		.title(res.getString(R.string.yourPosition))
    		.position(antenaOdbiorcza));
    		
    		//MARKER TRANSMITERA
    		map.addMarker(new MarkerOptions()
    		.title(res.getString(R.string.transmitter))
    		.position(antenaNadawcza));
    		
    		//POLYLINE ALA LINIA PROSTA
    		map.addPolyline(new PolylineOptions()
    		     .geodesic(true)
    		     .add(antenaOdbiorcza)
    		     .add(antenaNadawcza).width(5).color(Color.RED));
	       
	    } 
	    
	    /**
	     * Routes each reading to its filter by sensor type; readings of other types are ignored.
	     */
	    public void onSensorChanged(SensorEvent event) {
	    	switch (event.sensor.getType()) { 
	            case Sensor.TYPE_ACCELEROMETER: accel(event); break; 
	            case Sensor.TYPE_MAGNETIC_FIELD: mag(event); break; 
	        }
	        if(!ready) return; 
	               
	    }
	   
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	    @Override
	    protected void onResume() {
	        // restore the sensor listeners when user resumes the application.
	        super.onResume(); 
	    	if(adView != null) adView.resume();
	        // Registered at the SENSOR_DELAY_UI rate and removed in onPause, so readings arrive
	        // only while the screen is in the foreground.
	        mgr.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI); 
	        mgr.registerListener(this, compass, SensorManager.SENSOR_DELAY_UI); 
	       	       
	    }
	
	    @Override
	    protected void onPause() {
	        // unregister the sensor listeners to prevent the activity from draining the device's battery.
	        super.onPause();
	    	if(adView != null) adView.pause();
	        mgr.unregisterListener(this, accel);
	        mgr.unregisterListener(this, compass);
	    }

	    	    
	    @Override 
	    protected void onStop() { 
	        // unregister all listeners. 
	        super.onStop(); 
	        mgr.unregisterListener(this, accel); 
	        mgr.unregisterListener(this, compass);
	    } 
	    
	    @Override
	    public void onDestroy() { 
	      // Destroy the AdView.
	      if (adView != null) {
	        adView.destroy();
	      }
	      super.onDestroy();
	    }
	    
	    

	    /** 
	     * Stores the latest Accelerometer Sensor values, low pass filtered. 
	     * 
	     * @param event The sensor event containing the accelerometer values. 
	     */ 
	    private void accel(SensorEvent event) { 
	        // The first call starts from a zero vector, so the filtered values ramp up: with alpha
	        // 0.3 and a steady reading of 10, the stored value goes 3, then 5.1, then 6.57.
	        if (m_lastAccels == null) {
	            m_lastAccels = new float[3];
	        }

	        float alpha = cLPF;
	        
	        for (int i=0 ; i<3 ; i++) {
	            // Exponential smoothing: the stored value moves the fraction alpha of the way
	            // toward the new reading.
	            m_lastAccels[i] = m_lastAccels[i] + alpha * (event.values[i] - m_lastAccels[i]);
	        }
	    } 
	
	    /** 
	     * Stores the latest Magnetic Sensor values, low pass filtered. 
	     * 
	     * @param event The sensor event containing the magnetic field values. 
	     */ 
	    private void mag(SensorEvent event) 
	    { 
	    	if (m_lastMagFields == null) {
	            m_lastMagFields = new float[3];
	        }

	        float alpha = cLPF;
	        
	        for (int i=0 ; i < 3 ; i++) {
	            m_lastMagFields[i] = m_lastMagFields[i] + alpha * (event.values[i] - m_lastMagFields[i]);
	        }

	        // The heading is computed only on magnetic events, and only once an accelerometer
	        // vector exists.
	        if (m_lastAccels != null) {
	            computeOrientation();
	        }
	    } 
	
	
	    /**
	     * Builds the rotation matrix from the filtered gravity and magnetic vectors and derives a
	     * true heading in degrees. If getRotationMatrix fails, the angles stay as they were, but
	     * the label is still refreshed with the last heading.
	     */
	    private void computeOrientation() {
	        if (SensorManager.getRotationMatrix(m_rotationMatrix, null, m_lastAccels, m_lastMagFields)) {
	            SensorManager.getOrientation(m_rotationMatrix, m_orientation);
	            
	            // m_orientation[i] is in radians, convert to degrees
	            float yaw = m_orientation[0] * 57.29577951307855f;
	            float pitch = m_orientation[1] * 57.29577951307855f;
	            float roll = m_orientation[2] * 57.29577951307855f;
	            
	            // determine the screen rotation to adjust the readings
	            
	            WindowManager windowManager = (WindowManager)  getSystemService(WINDOW_SERVICE);
	
	            int rotation = 0;
	            // Build.VERSION.SDK is the API level as a string; below Froyo, the older
	            // getOrientation call supplies the display rotation.
	            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
	                rotation =  windowManager.getDefaultDisplay().getOrientation();
	            } else { 
	                rotation =  windowManager.getDefaultDisplay().getRotation();
	            }
	            
	            // The screen rotation in degrees is added to the heading, and any other rotation
	            // value leaves 0. Example: a yaw of -30, ROTATION_90 and a declination of 5 give
	            // (-30 + 360 + 90 + 5) % 360 = 65; the added 360 lifts a yaw in -180..180 above
	            // zero before the modulo.
	            float offset_true = 0;
	            switch (rotation) {
	            	case Surface.ROTATION_0: offset_true = 0; break;
	            	case Surface.ROTATION_90: offset_true = 90; break;
	            	case Surface.ROTATION_180: offset_true = 180; break;
	            	case Surface.ROTATION_270: offset_true = 270; break;
	            }

/*
 * get the yaw in the right dimension depending on phone orientation
 */
	          m_lastYaw = (float) (yaw + 360 + offset_true + declination) % 360;
            
/*
 * set current values 
 */     
            m_lastPitch = pitch;
            m_lastRoll = roll;
        }
        // The label shows the heading rounded to whole degrees; runOnUiThread runs this update on
        // the UI thread.
        runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			kompas.setText(Math.round(m_lastYaw)+"°");
    			// The text turns green when the heading points at the transmitter.
    			if(shared.facing(azymut, m_lastYaw)) kompas.setTextColor(0xFF7FFF00); else kompas.setTextColor(0xFFBEBEBF);
    		}
    	});
    }

		/**
		 * Moves the receiver to the pressed point. It vibrates for 50 ms and recomputes azymut. It
		 * then animates the camera over 500 ms to the new point and bearing, keeping the current
		 * zoom and tilt, and redraws both markers and the line.
		 */
		@Override
		public void onMapLongClick(LatLng point) {
			
      	  Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
	      vibrator.vibrate(50);
	    		 shared shared = new shared();
	    		 latitude = point.latitude;
	    		 longitude = point.longitude;
	    		 azymut = shared.azymut(latitude, longitude, latitudeTower, longitudeTower);
		    	 // Zoom and tilt are read before clear and the animation, so the new view keeps
		    	 // the current scale and angle.
		    	 float zoom = map.getCameraPosition().zoom; //aktualny zoom
		    	 float tilt = map.getCameraPosition().tilt; //aktualny tilt
	    		 // clear removes every marker and polyline, so both markers and the line are added
	    		 // again below.
	    		 map.clear();
	    		 
	    		 antenaOdbiorcza = new LatLng(latitude, longitude);
	    		 CameraPosition currentPlace = new CameraPosition.Builder()
	    		    .target(antenaOdbiorcza)
	    		    .bearing((float) azymut)
	    		    .tilt(tilt)
	    		    .zoom(zoom)
	    		    .build();
	    		 
	    		 map.animateCamera(CameraUpdateFactory.newCameraPosition(currentPlace), 500, null);
	    		 Resources res = getResources();
	    		 //MARKER ODBIORCY
	    		map.addMarker(new MarkerOptions()
	    		.title(res.getString(R.string.yourPosition))
	        		.position(antenaOdbiorcza));
	        		
	        		//MARKER TRANSMITERA
	    		map.addMarker(new MarkerOptions()
	        		.title(res.getString(R.string.transmitter))
	        		.position(antenaNadawcza));
	        		
	        		//POLYLINE ALA LINIA PROSTA
	    		map.addPolyline(new PolylineOptions()
	        		     .geodesic(true)
	        		     .add(antenaOdbiorcza)
	        		     .add(antenaNadawcza).width(5).color(Color.RED));
	        	
		} 
	}
