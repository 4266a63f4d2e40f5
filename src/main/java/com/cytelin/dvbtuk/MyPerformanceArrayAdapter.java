/*
 * Builds Android list rows that pair a channel name with a logo image. The constructor passes the
 * same name array to ArrayAdapter, which supplies the row count, so every position the list asks
 * for indexes into that array. getView inflates the details_logo layout for each position, writes
 * the name into its label, and picks a drawable for its icon by testing the name against a fixed
 * chain of exact and prefix matches. The activity is kept only to reach its layout inflater.
 */
package com.cytelin.dvbtuk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyPerformanceArrayAdapter extends ArrayAdapter<String> {
	
	/**
	 * Activity whose layout inflater builds each row in getView.
	 */
	private final Activity context;
	/**
	 * getView reads this array directly by position; it is the same array given to the superclass,
	 * so the row count and the names always agree.
	 */
	private final String[] names;

	public MyPerformanceArrayAdapter(Activity context, String[] names) {
		// The layout id given to the superclass is also inflated by hand in getView, because the
		// override replaces the superclass's own row building.
		super(context, R.layout.details_logo, names);
		this.context = context;
		this.names = names;
	}
	
	/**
	 * Ignores convertView and inflates a fresh row on every call, so an icon set for one row can
	 * never carry over to another. A name that matches no branch keeps whatever image the layout
	 * itself declares, and a null entry in names throws a NullPointerException at the first equals
	 * call.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = context.getLayoutInflater();
		// With a null root the attach flag has no effect, and the inflated layout root itself is
		// returned, without layout parameters from any parent.
		View rowView = inflater.inflate(R.layout.details_logo, null, true);
		
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		
		String s = names[position];
		textView.setText(names[position]);

		// Tests run top to bottom and the first hit wins, so order matters: "Channel 4 HD" and
		// "Channel 4 +1" must stay above the startsWith("Channel 4") test, or they would get the
		// plain channel4 logo. Matching is case-sensitive, so a test for "itv 4" does not catch
		// "ITV4".
		if (s.equals("BBC One HD")) {
			imageView.setImageResource(R.drawable.bbc_one_hd);
		} else if (s.equals("BBC One")) {
			imageView.setImageResource(R.drawable.bbc_one);
		} else if (s.equals("BBC Two")) {
			imageView.setImageResource(R.drawable.bbc_two);
		} else if (s.equals("BBC Two HD")) {
			imageView.setImageResource(R.drawable.bbc_two_hd);
		} else if (s.equals("BBC Three")) {
			imageView.setImageResource(R.drawable.bbc_three);
		} else if (s.equals("BBC Three HD")) {
			imageView.setImageResource(R.drawable.bbc_three_hd);
		} else if (s.equals("BBC Alba")) {
			imageView.setImageResource(R.drawable.bbc_alba);
		} else if (s.equals("BBC Four")) {
			imageView.setImageResource(R.drawable.bbc_four);
		} else if (s.equals("BBC News")) {
			imageView.setImageResource(R.drawable.bbc_news);
		} else if (s.equals("BBC Parliament")) {
			imageView.setImageResource(R.drawable.bbc_parliament);
		} else if (s.equals("BBC Red Button")) {
			imageView.setImageResource(R.drawable.bbc_red_button);
		} else if (s.equals("CBBC")) {
			imageView.setImageResource(R.drawable.cbbc);
		} else if (s.equals("CBeebies")) {
			imageView.setImageResource(R.drawable.cbeebies);
		} else if (s.equals("CBBC HD")) {
			imageView.setImageResource(R.drawable.bbc_cbbc_hd);
		} else if (s.equals("ITV HD")) {
			imageView.setImageResource(R.drawable.itv_hd);
		} else if (s.equals("Channel 4 HD")) {
			imageView.setImageResource(R.drawable.four_hd);
		} else if (s.equals("ITV")) {
			imageView.setImageResource(R.drawable.itv);
		} else if (s.equals("Channel 4 +1")) {
			imageView.setImageResource(R.drawable.channel4_plus);
		} else if (s.startsWith("Channel 4")) {
			imageView.setImageResource(R.drawable.channel4);
		} else if (s.equals("S4C")) {
			imageView.setImageResource(R.drawable.s4c);
		} else if (s.startsWith("Channel 5")) {
			imageView.setImageResource(R.drawable.channel5);
		} else if (s.startsWith("ITV2")) {
			imageView.setImageResource(R.drawable.itv2);
		} else if (s.equals("More4")) {
			imageView.setImageResource(R.drawable.more4);
		} else if (s.startsWith("Film4")) {
			imageView.setImageResource(R.drawable.film4);
		} else if (s.equals("ITV +1")) {
			imageView.setImageResource(R.drawable.itv);
		} else if (s.equals("E4")) {
			imageView.setImageResource(R.drawable.e4);
		} else if (s.equals("Al Jazeera English")) {
			imageView.setImageResource(R.drawable.aljazeera);
		} else if (s.startsWith("BT Sport")) {
			imageView.setImageResource(R.drawable.bt_sport);
		} else if (s.equals("Challenge")) {
			imageView.setImageResource(R.drawable.challenge);
		} else if (s.equals("Dave")) {
			imageView.setImageResource(R.drawable.dave);
		} else if (s.equals("5*")) {
			imageView.setImageResource(R.drawable.five_star);
		} else if (s.equals("E4 +1")) {
			imageView.setImageResource(R.drawable.e4);
		} else if (s.equals("4Music")) {
			imageView.setImageResource(R.drawable.four_music);
		} else if (s.equals("4seven")) {
			imageView.setImageResource(R.drawable.four_seven);
		} else if (s.startsWith("itv 4")) {
			imageView.setImageResource(R.drawable.itv4);
		} else if (s.equals("Movie Mix")) {
			imageView.setImageResource(R.drawable.moviemix);
		} else if (s.equals("QVC Beauty")) {
			imageView.setImageResource(R.drawable.qvc_beauty);
		} else if (s.equals("Really")) {
			imageView.setImageResource(R.drawable.really);
		} else if (s.equals("Sky News")) {
			imageView.setImageResource(R.drawable.sky_news);
		} else if (s.equals("Viva")) {
			imageView.setImageResource(R.drawable.viva);
		} else if (s.equals("Yesterday")) {
			imageView.setImageResource(R.drawable.yesterday);
		} else if (s.equals("ITV4")) {
			imageView.setImageResource(R.drawable.itv4);
		} else if (s.equals("Ideal World")) {
			imageView.setImageResource(R.drawable.ideal_world);
		} else if (s.startsWith("SmileTV")) {
			imageView.setImageResource(R.drawable.smile_tv);
		} else if (s.equals("Pick")) {
			imageView.setImageResource(R.drawable.pick);
		} else if (s.equals("Racing UK")) {
			imageView.setImageResource(R.drawable.racing_uk);
		} else if (s.equals("Rocks & Co 1")) {
			imageView.setImageResource(R.drawable.rocks_and_co);
		} else if (s.equals("CCTV")) {
			imageView.setImageResource(R.drawable.cctv);
		} else if (s.equals("RT")) {
			imageView.setImageResource(R.drawable.rt);
		} else if (s.startsWith("Playboy")) {
			imageView.setImageResource(R.drawable.playboy);
		} else if (s.equals("Propeller TV")) {
			imageView.setImageResource(R.drawable.proppeler);
		} else if (s.equals("Travel Channel")) {
			imageView.setImageResource(R.drawable.travel);
		} else if (s.startsWith("Movies4Men")) {
			imageView.setImageResource(R.drawable.movies4man);
		} else if (s.equals("Community Channel")) {
			imageView.setImageResource(R.drawable.community);
		} else if (s.startsWith("Quest")) {
			imageView.setImageResource(R.drawable.quest);
		} else if (s.equals("Motors TV")) {
			imageView.setImageResource(R.drawable.motors);
		} else if (s.startsWith("Create and Craft")) {
			// Prefix match, so any name starting with "Create and Craft" shares the ideal_world
			// drawable with the exact "Ideal World" name.
			imageView.setImageResource(R.drawable.ideal_world);
		} else if (s.equals("Gems TV")) {
			imageView.setImageResource(R.drawable.gems);
		} else if (s.equals("Food Network")) {
			imageView.setImageResource(R.drawable.food_network_uk);
		} else if (s.startsWith("ITV3")) {
			imageView.setImageResource(R.drawable.itv3);
		} else if (s.startsWith("ITV4")) {
			imageView.setImageResource(R.drawable.itv4);
		} else if (s.equals("CBS Reality")) {
			imageView.setImageResource(R.drawable.cbs_reality);
		} else if (s.equals("CITV")) {
			imageView.setImageResource(R.drawable.citv);
		} else if (s.equals("QVC")) {
			imageView.setImageResource(R.drawable.qvc); 
		} else if (s.equals("Dave ja vu")) {
			imageView.setImageResource(R.drawable.dave_ja_vu); 
		} else if (s.equals("Drama")) {
			imageView.setImageResource(R.drawable.drama); 
		} else if (s.equals("5USA")) {
			imageView.setImageResource(R.drawable.five_usa); 
		} else if (s.equals("Peace TV")) {
			imageView.setImageResource(R.drawable.peace_tv); 
		} else if (s.equals("The Store")) {
			imageView.setImageResource(R.drawable.the_store); 
		} else if (s.equals("True Entertainment")) {
			imageView.setImageResource(R.drawable.true_entertainment); 
		} else if (s.equals("The Jewellery Channel")) {
			imageView.setImageResource(R.drawable.the_jewelery); 
		} else if (s.equals("Televison X")) {
			imageView.setImageResource(R.drawable.television_x); 
		} else if (s.equals("Xpanded TV")) {
			imageView.setImageResource(R.drawable.xpandedtv); 
		} else if (s.equals("VuTV")) {
			imageView.setImageResource(R.drawable.vutv); 
		} else if (s.startsWith("BabeStation")) {
			imageView.setImageResource(R.drawable.babestation); 
		} else if (s.equals("Blue Kiss TV")) {
			// The last branch in the chain. Anything still unmatched falls through with the icon
			// left as inflated.
			imageView.setImageResource(R.drawable.sex_station); 
		}     
		
		// Always a newly inflated view, with its label set from names[position].
		return rowView;
	}
	
	
}
