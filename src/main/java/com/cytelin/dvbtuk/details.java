/*
 * Shows one transmitter from a bundled semicolon-separated database, the terrain between it and
 * the user, and a live compass heading. onCreate reads the intent extras and preferences, fills
 * the labels from the matching database row, and works out the bearing to the tower and the local
 * magnetic declination. When a network is up, it starts PostTask to fetch elevation samples along
 * the path from the tower to the user. readStream turns those samples into cumulative distance and
 * height series, and the chart is shown only after that succeeds. Sensor callbacks smooth
 * accelerometer and magnetometer readings, and each magnetometer event recomputes a true heading
 * whose label colour shows whether it faces the tower.
 */
package com.cytelin.dvbtuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class details extends Activity implements SensorEventListener {
	
    public static final String TYPE = "type";
	
	String site_name;
	TextView TerrainProfile;
	TextView kompas;
	private SensorManager mgr;
	private Sensor accel;
	private Sensor compass;	
	AdView adView;
		
	private GraphicalView mChartView;
    /**
     * Field initializers run before onCreate, so the chart starts with the demo series and
     * renderers; readStream later swaps in the real series at the same indices.
     */
    private XYMultipleSeriesDataset mDataset = getDemoDataset();
	private XYMultipleSeriesRenderer mRenderer = getDemoRenderer();
	
	double latitude;
	double longitude;
	double azymut;
	
	double latitudeTower;
	double longitudeTower;
	
	double declination;

	/**
	 * Great-circle distance in kilometres, using the spherical law of cosines. The angle between
	 * the points is converted to degrees, multiplied by 60 nautical miles per degree and 1.1515
	 * statute miles per nautical mile, then by 1.609344 km per mile. Example: points one degree of
	 * latitude apart give acos(cos 1°) = 1°, then 60 × 1.1515 = 69.09 miles, which is about 111.2
	 * km.
	 */
	double distance(double lat1, double lon1, double lat2, double lon2) {
		double theta = lon1 - lon2;
		double pi = 3.14159;
		double dist = Math.sin(pi / 180 * lat1) * Math.sin(pi / 180 * lat2) + Math.cos(pi / 180 * lat1) * Math.cos(pi / 180 * lat2) * Math.cos(pi / 180 * (theta));
		dist = Math.acos(dist);
		dist = dist * 180 / pi;
		dist = dist * 60 * 1.1515;
		dist = dist*1.609344;
		return (dist);
	}
	/**
	 * Returns false when there is no active network, so no elevation request is made and the map
	 * menu item does nothing.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}	 	
	/**
	 * Delegates the bearing calculation to the shared class; the result is compared with the
	 * compass heading in computeOrientation.
	 */
	public double azymut(double lat1, double long1, double lat2, double long2) {
		return new shared().azymut(lat1, long1, lat2, long2);
	}
	double transmitterHeight=0;
    XYSeries profilTerenu = new XYSeries("Terrain profile");    
    XYSeries towerLine = new XYSeries("Line");
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();    
	DecimalFormat dfOne = new DecimalFormat("#.0");            
    int n_max=100; //number of points for a height profile
    private LinearLayout layout;
    boolean useMeters;
    double antennaHeight=10;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		double distance;
        InputStream is;
        
	    Bundle b = getIntent().getExtras(); 
	    // The distance extra arrives as a numeric string, not a double, and is shown as given.
	    // Only its unit label changes with useMeters.
	    distance = Double.parseDouble(b.getString("distance")); 
	    
	    latitude=b.getDouble("latitude");
	    longitude=b.getDouble("longitude");
	    
	    site_name=b.getString("site_name");
	    adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

        Resources res = getResources();

        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(this);
        // useMeters must be read before setRendererStyling runs below, because the axis titles are
        // chosen from it.
        useMeters=Pref.getBoolean("use_meters",false);

        // Stored as a string preference, so non-numeric text throws here; an empty one keeps
        // cLPF's default. A value of 1 disables smoothing and 0 keeps the readings at zero.
        if (Pref.getString("lowPassFilter","0.3").length()>0)
        	cLPF=(float) Double.parseDouble(Pref.getString("lowPassFilter","0.3"));
        // A non-numeric antenna height throws here. The value is added to the ground height at the
        // user's end of the tower line.
        if (Pref.getString("antenna_height","10.0")!=null && Pref.getString("antenna_height","10.0").length()>0)
        	antennaHeight=Double.parseDouble(Pref.getString("antenna_height","10.0"));
		
        
		TextView Name = (TextView) findViewById(R.id.name);
		TextView ITVregion = (TextView) findViewById(R.id.ITVregion);
		TextView ITVregionalNewsService = (TextView) findViewById(R.id.ITVregionalNews);
		TextView BBCregion = (TextView) findViewById(R.id.BBCregion);
		TextView TransmitterGroup = (TextView) findViewById(R.id.TransmitterGroup);
		TextView AerialGroup = (TextView) findViewById(R.id.AerialGroup);			
		TextView Distance = (TextView) findViewById(R.id.Distance);
        TerrainProfile = (TextView) findViewById(R.id.txtTerrainPrrofile); 
        kompas= (TextView) findViewById(R.id.compass);

        
        layout = (LinearLayout) findViewById(R.id.chart);
        // The chart stays hidden until PostTask finishes successfully, so the demo series are
        // never seen.
        layout.setVisibility(View.INVISIBLE);        
        
        // get a reference to the sensor manager service
		mgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
				
		accel = mgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		compass = mgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		
		// Styling runs before the chart view is built so the view starts with the final renderer
		// settings.
		setRendererStyling();
	    if (mChartView == null) {
			mChartView = ChartFactory.getLineChartView(this, mDataset, mRenderer);
	        mRenderer.setSelectableBuffer(1000);	         	         
	         
	        layout.addView(mChartView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	     }
				       
        is = this.getResources().openRawResource(R.raw.database);        
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));   
        String line;
		try {
			while ((line = reader.readLine()) != null) 
			{
				String[] data = line.split(";");  
				// If several rows share the name, each one overwrites the labels and starts its
				// own download, so the last matching row wins on screen.
				if (data[5].equals(site_name))
				{
					latitudeTower=Double.parseDouble(data[7]);
					longitudeTower=Double.parseDouble(data[8]);
					
					// The bearing runs from the user to the tower and is later compared with the
					// compass heading.
					azymut = azymut(latitude, longitude, latitudeTower, longitudeTower);
					Log.d("azymut",azymut+"");
					Name.setText(data[4]+" "+data[5]);
					if (useMeters)
						Distance.setText(dfOne.format(distance)+" km @ "+(Math.round(azymut))+(char) 0x00B0);
					else
						Distance.setText(dfOne.format(distance)+" "+res.getString(R.string.miles)+" @ "+(Math.round(azymut))+(char) 0x00B0);
					ITVregion.setText(data[0]);
					ITVregionalNewsService.setText(data[1]);
					BBCregion.setText(data[2]);
					TransmitterGroup.setText(data[3]);
					AerialGroup.setText(data[29]);
												
					// The mast height from field 10 is added to the ground height at the tower end
					// of the tower line.
					transmitterHeight=Double.parseDouble(data[10]);
			        
			        // get declination
			        GeomagneticField field = new GeomagneticField(
			    			(float) latitude,
			    			(float) longitude,
			    			0,
			    			System.currentTimeMillis()
			    	);
			        
			        // The declination is taken at the user's position, at sea level and the
			        // current time. computeOrientation adds it to the magnetic heading to give a
			        // true heading.
			        declination=field.getDeclination();
			       
			    	if (isOnline())
			    	{
				        // The path runs from the tower to the user, so the first elevation sample
				        // is the tower end and the last is the user end.
				        new PostTask().execute("http://maps.googleapis.com/maps/api/elevation/xml?path="+data[7]+","+data[8]+"%7C"+latitude+","+longitude+"&samples="+n_max+"&sensor=true");
			    	}
				}
			}
			
		} 
		catch (IOException e) {
			e.printStackTrace();			
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	  private class PostTask extends AsyncTask<String, Integer, String> {

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	        }

	        // runs on a worker thread
	        @Override
	        protected String doInBackground(final String... args) {

				URL url;
	        	// Any HTTP or read failure, including a non-success response raised by
	        	// getInputStream, ends in a null result.
	        	try {
					url = new URL(args[0]);
	        		HttpURLConnection con = (HttpURLConnection) url.openConnection();
			    		readStream( con.getInputStream(),n_max);
			    		// A non-null result is what onPostExecute uses to reveal the chart.
			    		return "All Done!";
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} 
		
		        return null;

	        }

	        @Override
	        protected void onProgressUpdate(Integer... values) {
	            super.onProgressUpdate(values);
	        }

	        @Override
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);
	            // A failed download returns null and leaves the chart hidden.
	            if (result == null)
	            	return;
	            layout.setVisibility(View.VISIBLE);	            
	            TerrainProfile.setVisibility(View.VISIBLE);
	        }
	    }
	
	/**
	 * Each array stays null until the first reading of its sensor, so orientation is computed only
	 * after both sensors have reported.
	 */
	float m_lastAccels[] = null;
	float m_lastMagFields[]= null;
	float m_lastOrients[]= null;
	SensorManager m_sensorManager;
	/**
	 * getOrientation fills only the first three entries of m_orientation: azimuth, pitch and roll
	 * in radians.
	 */
	private float m_rotationMatrix[] = new float[16];
	private float m_orientation[] = new float[4];
	float m_prevPitch[] = new float[50];
	float m_lastPitch = 0;
	float m_lastYaw = 0;
	int m_pitchIndex = 0;
	float m_prevRoll[] = new float[50];
	float m_lastRoll = 0;
	int m_rollIndex = 0;
	/**
	 * This smoothing factor is replaced in onCreate by the lowPassFilter preference whenever that
	 * preference is not empty.
	 */
	float cLPF=0.1f;
	int cAverage=0;
	static final int AVERAGE_BUFFER = 50;	
	double value=0;
	private boolean ready = false;
	

	
	/**
	 * Called on the worker thread. Parsing is line-based: each tag must sit on its own line, and
	 * lat and lng must come before the elevation of the same sample. Each elevation line closes
	 * one sample and advances i, so the response must hold at most n_max samples. If fewer arrive,
	 * the remaining rows stay zero. A read error goes on to the task, which then keeps the chart hidden.
	 */
	private void readStream(InputStream in,int n_max) throws IOException {
        BufferedReader reader = null;
        String line;
        // Each row holds the sample's latitude, longitude, cumulative distance from the tower in
        // km, and elevation.
        double dane[][]=new double[n_max][4];
        int i=0;
    	// <lat>52.202990</lat>
        
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            while ((line = reader.readLine()) != null) {
            	if(line.contains("<lat>"))
            	{
            		line=line.replace("<lat>","");
	        		line=line.replace("</lat>","");	
	        		dane[i][0]=Double.parseDouble(line);
            		continue;
            	}
            	if(line.contains("<lng>"))
            	{
            		line=line.replace("<lng>","");
	        		line=line.replace("</lng>","");	
	        		dane[i][1]=Double.parseDouble(line);
            		continue;
            	}
	           	if(line.contains("<elevation>"))
	    		{
		        	line=line.replace("<elevation>","");
			    	line=line.replace("</elevation>","");	
		    	   	dane[i][3]=Double.parseDouble(line);
		    	   	
		    	   	i++;
		    	   	continue;
		    	   	}
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }            
        }                         
		profilTerenu.clear();
			    		 
	    // Turns the samples into running distances. Example: if successive samples are 0.5 km
	    // apart, row 3 holds 1.5 km.
	    for (i=0;i<n_max;i++)
        {
        	if (i==0)
        	{
        		dane[i][2]=0;	                		
        		Log.d("distance",dane[i][0]+" "+dane[i][1]+" "+dane[i][2]+" "+dane[i][3]+" ");		                		
        	}
        	else
        	{
        		dane[i][2]=dane[i-1][2]+distance(dane[i-1][0], dane[i-1][1], dane[i][0], dane[i][1]);
	        	Log.d("distance",dane[i][0]+" "+dane[i][1]+" "+dane[i][2]+" "+dane[i][3]+" ");
        	}
        	
        }
		// Points are added from the user end back to the tower end. In imperial mode x is
		// converted from km to miles and heights are multiplied by 3.
		for (i=n_max-1;i>=0;i--) {
	 		 Log.d("profil",i+" "+dane[i][2]+" "+dane[i][3]);
	 		 
	 		if (useMeters)
	 		 	profilTerenu.add(dane[i][2],dane[i][3]);
	 		else
	 			profilTerenu.add((dane[i][2])*0.62137,dane[i][3]*3);
	    }
		
		// towerLine
		// 1 km = 0.62137 miles
		if (useMeters)
		{
			// The tower line runs straight from the top of the mast to the receiving antenna, each
			// at ground elevation plus its height.
			towerLine.add(0,dane[0][3]+transmitterHeight);
			towerLine.add(dane[n_max-1][2],dane[n_max-1][3]+antennaHeight); // w metrach! 
		}
		else
		{
			towerLine.add(0,dane[0][3]*3+transmitterHeight*3);
			// The tower end is scaled by 3, while antennaHeight is added as stored.
			towerLine.add((dane[n_max-1][2])*0.62137,dane[n_max-1][3]*3+antennaHeight);
		}
		// The series indices 0 and 1 pair with the two renderers in the order getDemoRenderer
		// added them: filled terrain first, then the green tower line.
		mDataset.clear();
	    mDataset.addSeries(0, profilTerenu); 
	    mDataset.addSeries(1, towerLine);	
	    mChartView.repaint();
        
	}  

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
          adView.resume();
        }
        
        
        // Listening happens only while the activity is in the foreground; onPause removes both
        // listeners again.
        mgr.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);
    	mgr.registerListener(this, compass, SensorManager.SENSOR_DELAY_UI);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
      
        if (adView != null) {
           adView.pause();
        }
        
        mgr.unregisterListener(this, accel);
 	    mgr.unregisterListener(this, compass);
    }
    @Override
    protected void onStop() {
      super.onStop();
      // Repeats the unregistering already done in onPause.
      mgr.unregisterListener(this, accel);
	  mgr.unregisterListener(this, compass);
    }
    /** Called before the activity is destroyed. */
    /** Safety call-through to adView object. */

	
	@Override
    public void onDestroy() {
        if (adView != null) {
           adView.destroy();
        }

        super.onDestroy();
    }
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override	
	public void onSensorChanged(SensorEvent sensorEvent) {
		// Accelerometer events only update the smoothed vector. Magnetometer events also recompute
		// the heading, so the compass refreshes at the magnetometer's rate.
		if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			accel(sensorEvent);		
		}
		if(sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
		{
			mag(sensorEvent);
		}
		if (!ready)	
		{
		}
	}

	private void accel(SensorEvent event)
	{
		// The vector starts at zero, so early readings climb toward the true value.
		if(m_lastAccels == null)
		{
			m_lastAccels = new float[3];
		 }

        final float alphaC = cLPF;
                     
        for(int i=0;i<3;i++)
        	m_lastAccels[i] = m_lastAccels[i]+ (event.values[i] - m_lastAccels[i]) * alphaC;
	}
	
	private void mag(SensorEvent event)
	{
		if(m_lastMagFields == null)
			m_lastMagFields = new float[3];
	 
        final float alphaC = cLPF;

        for(int i=0;i<3;i++)
        	m_lastMagFields[i] = m_lastMagFields[i] + (event.values[i] - m_lastMagFields[i]) * alphaC;
      
        if (m_lastAccels != null)
        	computeOrientation();
	    
	}
	
	private void computeOrientation() 
	{
		// When getRotationMatrix fails, the previous heading is kept, but the label is still
		// refreshed below.
		if (SensorManager.getRotationMatrix(m_rotationMatrix, null, m_lastAccels, m_lastMagFields)) 
		{	
			

			SensorManager.getOrientation(m_rotationMatrix, m_orientation);
				
            // 57.29578 converts radians to degrees, giving yaw in the range −180 to 180.
            float yaw = m_orientation[0]*57.29578f;
                       
            float pitch = m_orientation[1]*57.29578f;
                       
            float roll = m_orientation[2]*57.29578f;
			// m_orientation contains the azimuth(direction) , pitch and roll
			    	
			 // get screen rotation
	        WindowManager mWindowMgr = (WindowManager) this
	                .getSystemService(Activity.WINDOW_SERVICE);
	        int orien;
	        // Before Froyo only getOrientation exists; both calls report the display rotation as a
	        // Surface constant.
	        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
	        	orien = mWindowMgr.getDefaultDisplay().getOrientation();
	        } else {
	        	orien = mWindowMgr.getDefaultDisplay().getRotation();
	        }
	        float offset_true = 0;
	        switch (orien) {
	        case Surface.ROTATION_0:
	        	offset_true = 0;
				break;
	        case Surface.ROTATION_90:
	        	offset_true = 90;
				break;
	        case Surface.ROTATION_180:
	        	offset_true = 180;
				break;
	        case Surface.ROTATION_270:
	        	offset_true = 270;
				break;
	       }
                            
			        
			// Adding 360 keeps the sum positive before the modulo. Example: yaw −30, screen
			// rotated 90, declination −1 gives (−30 + 360 + 90 − 1) % 360 = 59.
			m_lastYaw = ((float) (yaw+360+offset_true+declination)%360);
			m_lastPitch= pitch ;
			m_lastRoll= roll;
				}
	
		
	     // update GUI later
	    
		 runOnUiThread(new Runnable() {
		     public void run() { 
		    	 kompas.setText(Math.round(m_lastYaw)+"\u00b0");
		    	 // The label turns green when the heading points at the tower.
		    	 if (shared.facing(azymut, m_lastYaw))
		    		 kompas.setTextColor(Color.rgb(127,255,0)); // green
		    	else
		    		 kompas.setTextColor(Color.rgb(190,190,191)); // grey	
		    	 
		     }
		});  
	}
	   
	private void setRendererStyling()
	{
		Resources res = getResources();
		mRenderer.setApplyBackgroundColor(true);
	    // An alpha of 0 makes the chart background and margins transparent, so the layout behind
	    // shows through.
	    mRenderer.setBackgroundColor(Color.argb(0, 255, 255, 255));
	    mRenderer.setMarginsColor(Color.argb(0, 255, 255, 255));
	    mRenderer.setAxisTitleTextSize(20);
	    mRenderer.setChartTitleTextSize(20);
	    mRenderer.setLabelsTextSize(20);
	    mRenderer.setLegendTextSize(15);
	    // These margins replace the ones set in getDemoRenderer, because both calls act on the
	    // same renderer.
	    mRenderer.setMargins(new int[] { 0, 50, 20, 0 });
	    mRenderer.setPanEnabled(false, false);
	    mRenderer.setZoomEnabled(false, false);
	    mRenderer.setShowLegend(false);
	    mRenderer.setXLabels(10);
	    mRenderer.setYLabels(10);
	    // The axis titles follow the same unit choice that readStream uses to scale the data.
	    if (useMeters)
	    {
	    	mRenderer.setXTitle(res.getString(R.string.distanceTowerAntennaKM));
	    	mRenderer.setYTitle(res.getString(R.string.heightKM));
	    }
	    else
	    {
	    	mRenderer.setXTitle(res.getString(R.string.distanceTowerAntennaM));
	    	mRenderer.setYTitle(res.getString(R.string.heightM));	    	
	    }
	    mRenderer.setXLabelsPadding(10);
	    mRenderer.setYLabelsPadding(10);
	    mRenderer.setPointSize(0);
	    
	}

	/**
	 * Two nine-point placeholder series. They are cleared by readStream before the chart first
	 * becomes visible.
	 */
	private XYMultipleSeriesDataset getDemoDataset() {  	    	
		double y1[]={20,-20,67,180,-45,24, 99,-34,-8};
		double y2[]={10,80,-40,-20,135,24, 199,-34,80};	  	
	    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();      
	    XYSeries series = new XYSeries("Sample series One");
	    for (int i=0;i<9;i++)
	    	series.add(i, y1[i]);
	    dataset.addSeries(series);
	    series = new XYSeries("Sample series Two");              
	    for (int i=0;i<9;i++)
	    	series.add(i, y2[i]);
	    dataset.addSeries(series);
	    
	    return dataset;
	}

/**
 * Creates a sample renderer for demo purposes.
 *
 * @return a sample renderer
 */
private XYMultipleSeriesRenderer getDemoRenderer() {
	                
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    renderer.setMargins(new int[] { 20, 30, 15, 0 }); // top, left, bottom, right
     
    // Renderer 0 draws the terrain as a white line filled semi-transparently beneath it.
    XYSeriesRenderer heightRenderer = new XYSeriesRenderer();
    heightRenderer.setColor(Color.WHITE);
    heightRenderer.setPointStyle(PointStyle.CIRCLE);
    heightRenderer.setFillBelowLine(true);
    heightRenderer.setFillBelowLineColor(Color.argb(180, 255, 255, 255));    
    heightRenderer.setFillPoints(true);
    heightRenderer.setLineWidth(3);
    renderer.addSeriesRenderer(heightRenderer);
    
    // Renderer 1 draws the straight tower-to-antenna line in green.
    XYSeriesRenderer towerAntenna = new XYSeriesRenderer();
    towerAntenna.setPointStyle(PointStyle.CIRCLE);
    towerAntenna.setColor(Color.GREEN);
    towerAntenna.setFillPoints(true);    
    towerAntenna.setLineWidth(3);
    renderer.addSeriesRenderer(towerAntenna);    
    
    renderer.setAxesColor(Color.DKGRAY);
    renderer.setLabelsColor(Color.LTGRAY);
    return renderer;
  }	
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menudetails, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.channels)
		{
			// The channel list receives only the site name and looks up its own data.
			Intent intent = new Intent(this,channels.class);		    	        
			Bundle b = new Bundle();
			b.putString("site_name", site_name); 
			intent.putExtras(b);
			startActivity(intent);		    
		}
		if (item.getItemId()==R.id.about)
		{
			Intent intent = new Intent(this,about.class);		    	        
			startActivity(intent);		    
		}
		if (item.getItemId()==R.id.map)
		{
			// The map opens only when a network is available, and receives both the user's and the
			// tower's coordinates.
			if(isOnline())
			{
				Intent intent = new Intent(this,mapa.class);
						    	        
				Bundle b = new Bundle();
				b.putDouble("latitude",latitude);
				b.putDouble("longitude",longitude);
				
				b.putDouble("latitudeTower",latitudeTower);
				b.putDouble("longitudeTower",longitudeTower);
	
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		
		 // Matched items still fall through to the superclass, which returns its default result
		 // for them.
		 return super.onOptionsItemSelected(item);
	}	
	}
