package com.cytelin.dvbtuk;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends ListActivity implements LocationListener {
	
	ListView lista;
    SimpleAdapter adapter;
    LocationManager locationManager;
    String provider;
    ArrayList<String> listItems=new ArrayList<String>();
    TextView LatLong, Street, City;
    AdView adView;
    double latitude;
    double longitude;
    boolean useGPS = true;
    double distance = 100;
    boolean hideSecondaryTransmittrs = true;
    double hideTransmittersDistance = 50;
    boolean useMeters = false;
    int zgloszenieGeokodera = 1;
    public List<String[]> wykazNadajnikow = new ArrayList<String[]>();
    DecimalFormat df = new DecimalFormat("0.000000");
    DecimalFormat dfOne = new DecimalFormat("#.0");
    ArrayList<HashMap<String, String>> list =new ArrayList<HashMap<String, String>>(); 
 
    //This function converts the distance between two sets of coordinates into [km]
    double distance(double lat1, double lon1, double lat2, double lon2) { 
        double theta = lon1 - lon2;
        double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2)) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
        dist = Math.toDegrees(Math.acos(dist));
        // Spherical law of cosines gives the central angle in degrees. Each degree is 60 nautical
        // miles, times 1.1515 for statute miles and 1.609344 for km, so 1 degree of latitude is
        // about 111.19 km.
        double miles = dist * 60 * 1.1515;
        return (miles * 1.609344); //kilometers 
    }
    
  
    //Checking for Internet connection
	public boolean isOnline() 
	{
	  ConnectivityManager cm =
	      (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	  // This is null when there is no active network, which counts as offline.
	  NetworkInfo netInfo = cm.getActiveNetworkInfo();
	  return (netInfo != null && netInfo.isConnectedOrConnecting());
	}
	
	
	
	/*------------- Address Location Conversion -------------*/	
	//Converting coordinates to address
	public  List<String> ConvertPointToLocation(double Latitude, double Longitude) {
		List<String> adr = new ArrayList<String>();
	    Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
	    try {
	        // Returns an empty list when nothing is found, both "unavailable" entries on
	        // IOException, or every line of the first address.
	        List<Address> addresses = geoCoder.getFromLocation(Latitude, Longitude, 1);

	        if (addresses.size() > 0) 
	        {
	        	// getMaxAddressLineIndex is -1 for an address with no lines, so the loop then adds
	        	// nothing.
	        	for (int index=0; index < addresses.get(0).getMaxAddressLineIndex()+1; index++)
	        	adr.add(addresses.get(0).getAddressLine(index));
	        	return adr;
	        }
	    }
	        catch (IOException e) {       
	    	Resources res =getResources();

	    	adr.add(res.getString(R.string.unavailable));    	
	    	adr.add(res.getString(R.string.unavailable));
	    	

	    }      
		return adr;
		
	}
	//Showing retrieved address in street and city fields
	public void geocoder(final double latitude, final double longitude) {
		if (isOnline())
		{
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					// Run UI operations on the UI thread using Activity's runOnUiThread()
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							Street.setText(Street.getText()+" *");
							City.setText(City.getText()+" *");
						}
					});
					// Geocoder lookups block, so they run on this worker thread. The " *" added
					// above marks a pending lookup; a field with no address line for it then
					// shows "unavailable".
					final List<String> address = ConvertPointToLocation(latitude, longitude);
					final int ileAdresuZwrocono = address.size();
					// Run UI operations on the UI thread using Activity's runOnUiThread()
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							
							if (ileAdresuZwrocono >= 1)
							//Show first adress line in street field
							Street.setText(address.get(0));
							else Street.setText(R.string.unavailable);
							//Show second adress line in city field
							if (ileAdresuZwrocono >= 2)
							City.setText(address.get(1));
							else City.setText(R.string.unavailable);

						}
					});
				}
			});
			thread.start();
		}
		else
		{
			Resources res =getResources();
			Street.setText(res.getString(R.string.unavailable));
			City.setText(res.getString(R.string.unavailable));
		}
	}
   
	//Finding transmitters within the given range
    void znajdzNadajniki(double latitude, double longitude, double MaxDistance) {
    	Resources res = getResources();
    	wykazNadajnikow.clear();
    	list.clear();
		InputStream inputStream = getResources().openRawResource(R.raw.database);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line;    		
		
		try {
			while (( line = reader.readLine()) != null) {
				String[] data = line.split(";");
				//Calculating distance between user and transmitter
	    		double distance = distance(latitude, longitude, Double.parseDouble(data[7]), Double.parseDouble(data[8]));

	    		if(useMeters ==false)
	    		{distance *= 0.62137;}  //Converting km to miles
				// Keeps everything closer than MaxDistance. Records whose field 6 is 0 are also
				// dropped once they are beyond hideTransmittersDistance, but only while hiding
				// secondary transmitters is on.
				if (distance < MaxDistance && !(hideSecondaryTransmittrs && distance > hideTransmittersDistance && Double.parseDouble(data[6]) == 0) )
				{
					//Storing the distance together with the record fields
	    			wykazNadajnikow.add(new String[] {Double.toString(distance), data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14], data[15], data[16], data[17], data[18], data[19], data[20], data[21], data[22], data[23], data[24], data[25], data[26], data[27], data[28], data[29], data[30]});
				}		
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//Sorting the list of transmitters from closest to further
		Collections.sort(wykazNadajnikow, new Comparator<String[]>(){
			// Double.toString round-trips exactly, so parsing gives back the same distance that
			// was computed.
			public int compare(String[] strings, String[] otherStrings) {
				//sorting based on first string element interpreted as a double
				return Double.compare(Double.parseDouble(strings[0]), Double.parseDouble(otherStrings[0]));
			}
		});

		
		//Creating viewable items from processed data
		listItems.clear();
		for (String[] sa : wykazNadajnikow) {
			HashMap<String, String> temp1 =new HashMap<String, String>();
			// sa[7] is the same field 6 flag used for hiding. Rows with 1.0 fill the "pen" view
			// and all others fill "pen1a", so each row fills only one of text1 and text1a.
			if (Double.parseDouble(sa[7]) == 1.0){
				if(useMeters)
				temp1.put("pen", dfOne.format(Double.parseDouble(sa[0])) +" km: " + sa[6]);
				else
					temp1.put("pen", dfOne.format(Double.parseDouble(sa[0])) +" "+ res.getString(R.string.miles) +": " + sa[6]);
			}
			else
				{
				if(useMeters)
					temp1.put("pen1a", dfOne.format(Double.parseDouble(sa[0])) +" km: " + sa[6]);
					else
						temp1.put("pen1a", dfOne.format(Double.parseDouble(sa[0])) +" "+ res.getString(R.string.miles) +": " + sa[6]);
			}
			
			temp1.put("color", res.getString(R.string.TransmitterGroup) +" " + sa[4]);
			temp1.put("mux1_channel", sa[12]+sa[13]);
			temp1.put("mux1_power", sa[14]);
			temp1.put("mux2_channel", sa[15]+sa[16]);
			temp1.put("mux2_power", sa[17]);
			temp1.put("mux3_channel", sa[18]+sa[19]);
			temp1.put("mux3_power", sa[20]);
			temp1.put("mux4_channel", sa[21]+sa[22]);
			temp1.put("mux4_power", sa[23]);
			temp1.put("mux5_channel", sa[24]+sa[25]);
			temp1.put("mux5_power", sa[26]);
			temp1.put("mux6_channel", sa[27]+sa[28]);
			temp1.put("mux6_power", sa[29]);
			list.add(temp1);
			
				
		}
		//Show message about lack of reachable transmitters in range
		if(adapter.isEmpty())
		{
			Toast.makeText(this, res.getString(R.string.foundNothing), Toast.LENGTH_LONG).show();
		}
		//Adding data to list Adapter
		if (getListView().getAdapter() == null) {
		setListAdapter(adapter);
		}
		else
		adapter.notifyDataSetChanged();
    }
    
    
	//Application initial startup
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);  
   	    //Linking GUI elements
   	    LatLong = (TextView) findViewById(R.id.LatLong);
   	    Street = (TextView) findViewById(R.id.Street);
   	    City = (TextView) findViewById(R.id.City);
   	    adView = (AdView) this.findViewById(R.id.adView); //Reclamator
   	    AdRequest adRequest = new AdRequest.Builder().build(); //Reclamator
   	    adView.loadAd(adRequest); //Reclamator
   	    
   	    //Initializing GPS
   	    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    // The dialog is offered only when the GPS provider is off. Location setup continues either
	    // way.
	    if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) 
        {
		  //Ask whether to open GPS preferences
          AlertDialog diaBox = makeAndShowDialogBox();
          diaBox.show();
        }
        Criteria criteria = new Criteria();
        // With false, the provider returned may be disabled, and its last known location may be
        // null.
        provider = locationManager.getBestProvider(criteria, false);
        Location location = locationManager.getLastKnownLocation(provider);
        // Initialize the location fields
		if (location != null) 
		{
			LatLong.setText(df.format(location.getLatitude())+"/"+ df.format(location.getLongitude())+" [±"+ location.getAccuracy()+"m]");
		}
		
		
		//Creating the vies from xml resource
		adapter = new SimpleAdapter(this, list, R.layout.rowlayout, new String[] { "pen",  "pen1a", "color",  "mux1_channel", "mux2_channel", "mux3_channel", "mux4_channel", "mux5_channel", "mux6_channel",  "mux1_power", "mux2_power", "mux3_power",  "mux4_power", "mux5_power",  "mux6_power"}, new int[] { R.id.text1, R.id.text1a, R.id.text3, R.id.txtchannel1, R.id.txtchannel2, R.id.txtchannel3, R.id.txtchannel4, R.id.txtchannel5, R.id.txtchannel6, R.id.txtpower1, R.id.txtpower2, R.id.txtpower3, R.id.txtpower4, R.id.txtpower5, R.id.txtpower6});
    }
    
    
	//PAUSING application
    @Override
	protected void onPause() 
	{ 
		super.onPause(); 
		locationManager.removeUpdates(this);
		if (adView != null) {
	        adView.pause();
	    }
	}  
	@Override
	protected void onStop() { 
		super.onStop(); 
	}
	@Override
	public void onDestroy() {
	    // The ad view is destroyed before super.onDestroy while the activity is still valid.
	    if (adView != null) {
	        adView.destroy();
	    }
	    super.onDestroy();
	}
    
	//RESUMING application
	@Override
	protected void onResume()
	{
		//Starting Reclamator
		super.onResume();
		if (adView != null) {
	        adView.resume();
	    }
		//Loading up application preferences
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// The preferences are stored as strings. An empty string leaves the previous value in
			// place.
			if (prefs.getString("max_distance", "100.0") != null && prefs.getString("max_distance", "100.0").length() > 0) {
				distance = Double.parseDouble(prefs.getString("max_distance", "100.0"));
			}
			hideSecondaryTransmittrs = prefs.getBoolean("hide_secondary_transmitters", true);
			if (prefs.getString("hide_distance", "50.0") != null && prefs.getString("hide_distance", "50.0").length() > 0) {
				hideTransmittersDistance = Double.parseDouble(prefs.getString("hide_distance", "50.0"));
			}
			useMeters = prefs.getBoolean("use_meters", false);
		//Get database and filter the records for distance
		znajdzNadajniki(latitude, longitude, distance);
		if(useGPS){
			Criteria criteria = new Criteria();
			provider = locationManager.getBestProvider(criteria, false);
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) 
			{
				onLocationChanged(location);
			}
			   //Starting location services
	        locationManager.requestLocationUpdates(provider, 15000, 0, this);
		}
	}  
	
	
	//Linking the options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.main, menu);
	    return true;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Manual geolocation option
		if (item.getItemId() == R.id.geocoder && isOnline()) {
        	Intent intent = new Intent(this, geocoder.class);
        	Bundle b = new Bundle();
        	b.putBoolean("useGPS", useGPS); 
        	intent.putExtras(b);
            startActivityForResult(intent,zgloszenieGeokodera);
        }
        //Application settings
        if (item.getItemId() == R.id.settings) {
        	Intent intent = new Intent(this, settings.class);
            startActivity(intent);
        }
        //About screen
        if (item.getItemId() == R.id.about) {
        	Intent intent = new Intent(this, about.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

	//Search for nearest transmitters
	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		
		//We will be able to display the accuracy of the location fix
		int precision = (int) location.getAccuracy();
		
		LatLong.setText(df.format(latitude)+"/"+ df.format(longitude)+" [±"+ precision+"m]");
		
		//Geocoder
		geocoder(latitude, longitude);
		
    	znajdzNadajniki(latitude, longitude, distance);
		
	
	}  
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		//Action if status changes
	}
	@Override
	public void onProviderEnabled(String provider) 
	{
		//Action if GPS is enabled
	}  
	@Override
	public void onProviderDisabled(String provider)
	{
		//Action if GPS is disabled
	}  
   
	
	//DVB measurements screen start
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes wykazNadajnikow directly, because list is built from it in the same
		// sorted order.
		String [] linia = wykazNadajnikow.get(position);

		Intent intent = new Intent(this, details.class);
	    Bundle b = new Bundle();
	    b.putString("distance", linia[0]);
	    b.putDouble("latitude", latitude); 
	    b.putDouble("longitude", longitude);
	    b.putString("site_name", linia[6]);
	    intent.putExtras(b);
	    startActivity(intent);
	 }
	
	
	//Handling of geocoding
	 public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 // Check which request we're responding to 
		 if (requestCode == zgloszenieGeokodera) { 
		 // Make sure the request was successful 
			 if (resultCode == RESULT_OK) {
				 // Returning from an activity calls this before onResume. A useGPS set to false
				 // here keeps onResume from restarting location updates.
				 // A result without coordinates (the screen paused with nothing picked) keeps the
				 // current point.
				 double lati = data.getDoubleExtra("latitude", latitude);
				 double longi = data.getDoubleExtra("longitude", longitude);
				 useGPS = data.getBooleanExtra("useGPS", true);
		     	 // Manual coordinates replace the current ones only when GPS is off and the point
		     	 // differs. The accuracy then shows 0 m.
		     	 if (useGPS == false && (latitude != lati || longitude != longi)) {
		     		latitude = lati;
		     		longitude = longi;
		     		LatLong.setText(df.format(latitude)+"/"+ df.format(longitude)+" [±0m]");
		     		geocoder(latitude, longitude);
		     		znajdzNadajniki(latitude, longitude, distance);
		     	 }
		    } else if (resultCode == RESULT_CANCELED) {
		    	// On cancel, useGPS is restored from the "settings" preferences file, not from the
		    	// result.
		    	useGPS = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("useGPS", true);
		    } 
		 } 
    }
	
	
		//Dialog box settings
		private AlertDialog makeAndShowDialogBox()
		{
			Resources res =getResources();
			AlertDialog myQuittingDialogBox =new AlertDialog.Builder( this )
			.setTitle( "GPS" )
			.setMessage( res.getString(R.string.gpsOffline) )
			.setNegativeButton(res.getString(R.string.no), new DialogInterface.OnClickListener() { 
				
				public void onClick( DialogInterface dialog, int whichButton ){} }
			)
			.setPositiveButton( res.getString(R.string.yes), new DialogInterface.OnClickListener() { 
				
			public void onClick( DialogInterface dialog, int whichButton ){ 
			Intent in = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS); 
			startActivity(in); 
			}} )
			.create();
			return myQuittingDialogBox;
		}
}
