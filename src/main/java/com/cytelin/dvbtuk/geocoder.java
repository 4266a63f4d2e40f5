/*
 * Lets the user pick a location, either by GPS mode or by typing a place name, and returns the
 * choice to the activity that started it. onCreate reads the useGPS flag from the starting intent,
 * saves it to the settings preferences and hides the search controls while it is set; unchecking
 * the box shows them again. A search click, when the device is online, fills the static listGEO
 * rows and the parallel znalezione array through searchFromLocationName, then binds the adapter.
 * Picking a row returns its coordinates with useGPS false, and any pause finishes the screen with
 * the current useGPS flag.
 */
package com.cytelin.dvbtuk;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class geocoder extends ListActivity {
	
	//zmienne potzrebne do geocodera/adaptera
	Geocoder myGeocoder;
	/**
	 * Filled by the first lookup in searchFromLocationName and used only to decide whether
	 * anything was found; the list rows come from a second lookup.
	 */
	public List<Address> result;
	EditText searchText;
	Button searchButton;
	/**
	 * Upper bound on the addresses requested from each of the two geocoder lookups.
	 */
	static final int MAX_RESULT = 10;
	
	/**
	 * One entry per list row, in the same order as listGEO: second row line, title line, latitude,
	 * longitude, with the coordinates as decimal strings. onListItemClick indexes it by row
	 * position, so both lists must grow and be cleared together.
	 */
	public  List<String[]> znalezione = new ArrayList<String[]>();
	/**
	 * Static, so its rows are shared by every instance of this activity; each search, each failure
	 * and each switch to GPS clears it before it is refilled.
	 */
	static final ArrayList<HashMap<String, String>> listGEO = new ArrayList<HashMap<String, String>>();
	SimpleAdapter adapterGEO;
	ListView list;
	/**
	 * When true, the name search is hidden; it is read from the intent extra, changed by the
	 * checkbox and returned in onPause.
	 */
	boolean useGPS = true;
	
	
	  /**
	   * True only when an active network exists and is connected or connecting; with no active
	   * network getActiveNetworkInfo gives null and the result is false.
	   */
	  protected boolean isOnline() {
    	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
    	        return true;
    	    }
    	    return false;
    	}  

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geocoder_new);
		searchText = (EditText) findViewById(R.id.searchtext);
		searchButton = (Button) findViewById(R.id.searchbutton);
		list = (ListView)findViewById(R.id.list);
		
		// Defaults to true when the extra is absent; the checkbox is then brought in line with the
		// flag.
		useGPS = getIntent().getExtras().getBoolean("useGPS", true);
		CheckBox gpsCheckbox = (CheckBox) findViewById(R.id.useGPS);
		if(useGPS != gpsCheckbox.isChecked())
			gpsCheckbox.setChecked(useGPS);
		
		//zapisz ustawienie przelacznika GPS do preferencji
		
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
	    // Stores the flag under useGPS in the private settings file; commit writes it
	    // synchronously.
	    SharedPreferences.Editor editor = settings.edit(); //klasa potrzebna do zapisu
	    editor.putBoolean("useGPS", useGPS); //przypisane wartosc ustawienia
	    
	    // Commit the edits!
	    editor.commit();
		
		// Binds listGEO rows to custom_row_view. With two view ids, only the pen and price keys
		// are shown, so the color coordinates stay in each map but do not appear.
		adapterGEO = new SimpleAdapter(geocoder.this, listGEO,
				R.layout.custom_row_view,
				new String [] {"pen", "price", "color"},
				new int[] { R.id.text1, R.id.text2});
			if(useGPS) {
				searchText.setVisibility(EditText.GONE);
				searchButton.setVisibility(Button.GONE);
			}
		
			
		searchButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				//ukryj klawiature 
				InputMethodManager imm = (InputMethodManager)getSystemService(
					INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
				
					// When offline, the activity finishes instead of searching.
					if(isOnline()) { 
		    	
				String locationName = searchText.getText().toString();
				
			    // Runs synchronously and fills listGEO and znalezione; the adapter is set only
			    // after that.
			    searchFromLocationName(locationName); 
			    //powinnismy miec juz zaladowana liste do adaptera :) zadawalamy go! :)
			     geocoder.this.setListAdapter(adapterGEO);
			
					}   else {finish(); } ;
			}});
	
        
	}
	
	

	/**
	 * Runs two geocoder lookups for loc. An empty first result shows the foundNothing toast and
	 * empties both lists; otherwise both lists are rebuilt from the second lookup, one row for
	 * each address with at least one line. An IOException shows the unavailable toast and empties
	 * both lists.
	 */
	private void searchFromLocationName(String loc){
		
	    try {
	        result = new Geocoder(getBaseContext(),Locale.getDefault()).getFromLocationName(loc, MAX_RESULT);
	        
	        //testowy geocoder
	        Geocoder coders = new Geocoder(this);
			List<Address> foundGeocode = coders.getFromLocationName(loc, MAX_RESULT);
	    
			// Both lists are cleared on every answer, and when the lookup fails, so earlier
			// results never mix with new ones.
			if(result == null || result.isEmpty()) {	
				    	
				Toast msg = Toast.makeText(geocoder.this, getResources().getString(R.string.foundNothing), Toast.LENGTH_LONG);
				msg.show();
			
				listGEO.clear();
				znalezione.clear();
			} else {
			listGEO.clear();	
			znalezione.clear();
		       
			// The first lookup may find addresses while the second finds none; the toast is then
			// shown and the lists stay empty.
			if(foundGeocode.size() == 0) {
			 
				Toast msg = Toast.makeText(geocoder.this, getResources().getString(R.string.foundNothing), Toast.LENGTH_LONG);
				msg.show();
			}
			
			for(int i = 0; i < foundGeocode.size(); i++)
			{
				HashMap<String, String> temp=new HashMap<String, String>();
				temp.clear();
				
				// Index of the last address line: 0 means one line and -1 means none. Addresses
				// with no lines add nothing to either list, which keeps the two lists aligned.
				int linie = foundGeocode.get(i).getMaxAddressLineIndex();
				
				// Example: the lines "Line A" and "Line B" with admin area "Area" give the title
				// "Line A", the second row "Line B, Area" and the znalezione entry of "Line B",
				// "Line A", lat, lon. Lines past index 1 are ignored.
				if(linie >= 1)
				{
					znalezione.add(new String[]{foundGeocode.get(i).getAddressLine(1),foundGeocode.get(i).getAddressLine(0),Double.toString(foundGeocode.get(i).getLatitude()), Double.toString(foundGeocode.get(i).getLongitude())});
					temp.put("pen", foundGeocode.get(i).getAddressLine(0));
					if(foundGeocode.get(i).getAdminArea() != null){ //wojewodztwo tam siedzi ;)
						temp.put("price", foundGeocode.get(i).getAddressLine(1)+", "+foundGeocode.get(i).getAdminArea());
					}  else {
						temp.put("price", foundGeocode.get(i).getAddressLine(1));
					}
					temp.put("color", foundGeocode.get(i).getLatitude()+" / "+foundGeocode.get(i).getLongitude());
					listGEO.add(temp);
				}
				// With a single line, that line serves as the title, the second row line and the
				// stored name.
				if(linie == 0)
				{
					temp.put("pen", foundGeocode.get(i).getAddressLine(0));
					temp.put("color", foundGeocode.get(i).getLatitude()+" / "+foundGeocode.get(i).getLongitude());
				
					znalezione.add(new String[]{foundGeocode.get(i).getAddressLine(0),foundGeocode.get(i).getAddressLine(0), Double.toString(foundGeocode.get(i).getLatitude()), Double.toString(foundGeocode.get(i).getLongitude())});
					temp.put("pen", foundGeocode.get(i).getAddressLine(0));
					if(foundGeocode.get(i).getAdminArea() != null){ //wojewodztwo tam siedzi ;)
						temp.put("price", foundGeocode.get(i).getAddressLine(0)+", "+foundGeocode.get(i).getAdminArea());
					}  else {
						temp.put("price", foundGeocode.get(i).getAddressLine(0));
					}
					temp.put("color", foundGeocode.get(i).getLatitude()+" / "+foundGeocode.get(i).getLongitude());
					listGEO.add(temp);
				}
			}
			}
			} catch (IOException e) {
	        e.printStackTrace();
	        Toast msg = Toast.makeText(geocoder.this, getResources().getString(R.string.unavailable), Toast.LENGTH_LONG);
	        msg.show();
	        listGEO.clear();
	        znalezione.clear();
	    }
	}
	@Override protected void onListItemClick(ListView l, View v, int position, long id) { 
		//wartosc przesylana ze strzalki
		String[] linia = znalezione.get(position);
		Intent data = new Intent();
		// Parses the coordinates back from the strings stored at the clicked position; useGPS is
		// sent as false together with the picked coordinates.
		data.putExtra("latitude", Double.parseDouble(linia[2]));
		data.putExtra("longitude", Double.parseDouble(linia[3]));
		Log.d("intent", Double.parseDouble(linia[2])+" - "+Double.parseDouble(linia[3]));
		data.putExtra("useGPS", false);// przekaze ustawienie do podstawowej activity
		
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	/**
	 * Any pause, including leaving for another app, finishes the activity and returns the current
	 * useGPS flag with RESULT_OK.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("onPause", "onpause odpalono: "+useGPS);
		Intent data = new Intent();
		data.putExtra("useGPS", useGPS);// przekaze ustawienie do podstawowej activity
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Handles only the useGPS checkbox. Checking it hides the search controls and empties both
	 * lists; unchecking it shows the controls. The flag is saved to the settings preferences after
	 * the switch, for any clicked view.
	 */
	public void onCheckboxClicked(View view) {
	    // Is the view now checked?
	    boolean checked = ((CheckBox) view).isChecked();
	    
	    // Check which checkbox was clicked
	    switch(view.getId()) {
	        case R.id.useGPS:
	            if(checked) {
	    	  		useGPS = true;
	    	  		searchText.setVisibility(EditText.GONE);
	    			searchButton.setVisibility(Button.GONE);
	    			listGEO.clear();
	    			znalezione.clear();
	    			// Setting the adapter again after clearing makes the list show the now empty
	    			// listGEO.
	    			this.setListAdapter(adapterGEO);
				} else { 
	    	  		useGPS = false;
	    	  		searchText.setVisibility(EditText.VISIBLE);
	    			searchButton.setVisibility(Button.VISIBLE);
	    			}
	            break;	
	           
	    }
	 // zapisz preferencje wyboru GPS
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit(); //klasa potrzebna do zapisu
	    editor.putBoolean("useGPS", useGPS); //przypisane wartosc ustawienia
	    Log.d("sharedSettings", useGPS+" - zapisuję stan useGPS");
	    editor.commit();
	}
	
	

	//koniec aktywnosci
        
       
	}
