/*
 * Shows four tiles whose titles, icons and two-tone colors come from records that PagesDatabase
 * stores in slots 0, 5, 10 and 15. onCreate loads the records, paints them with updateTitles,
 * updateIcons and updateColors, and attaches shared click and long-click listeners. When a
 * request-41 result comes back, onActivityResult writes the returned picture, title and color into
 * the tile picked by selectedTile, saves it through store.updatePage and repaints all four tiles.
 * The activity finishes whenever it is stopped.
 */
package ru.talvenix.home.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ThematicScreen extends Activity {
	
	/**
	 * Set in onCreate before any update method runs; every update method dereferences all four, so
	 * none may be called before loading.
	 */
	ClockRecord tile1,tile2,tile3,tile4;
	/**
	 * Built at field initialisation with this activity passed in; it both loads and saves the tile
	 * records.
	 */
	PagesDatabase store = new PagesDatabase(this);
	/**
	 * Index 0..3 of the tile that onActivityResult writes into; this class only reads it, and it
	 * starts at 0.
	 */
	int selectedTile = 0;
	
	/**
	 * An empty title falls back to one fixed string per slot (music, notes, social, news);
	 * otherwise the stored title is shown.
	 */
	private void updateTitles()
	{
		if (tile1.title.isEmpty())
		{
			TextView textView = (TextView) findViewById(R.id.topbarText1);
			textView.setText(getResources().getString(R.string.music));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.topbarText1);
			textView.setText(tile1.title);			
		}
		if (tile2.title.isEmpty())
		{
			TextView textView = (TextView) findViewById(R.id.topbarText2);
			textView.setText(getResources().getString(R.string.notes));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.topbarText2);
			textView.setText(tile2.title);			
		}
		if (tile3.title.isEmpty())
		{
			TextView textView = (TextView) findViewById(R.id.topbarText3);
			textView.setText(getResources().getString(R.string.social));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.topbarText3);
			textView.setText(tile3.title);			
		}	
		if (tile4.title.isEmpty())
		{
			TextView textView = (TextView) findViewById(R.id.topbarText4);
			textView.setText(getResources().getString(R.string.news));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.topbarText4);
			textView.setText(tile4.title);			
		}
	}
	/**
	 * Maps the stored icon number to a drawable through IconTable, so the number must be one
	 * IconTable knows.
	 */
	private static void setTileIcon(int id, ImageView imageView)
	{
		imageView.setImageResource(IconTable.getIconRes(id));
	}
	/**
	 * Indexes 1..7 pick a header color and a darker body color; 0, 255 and any other value get
	 * gray. Example: 5 gives header 0xFF005080 and body 0xFF00203D.
	 */
	private static void setTileColors(int color, LinearLayout header, LinearLayout body)
	{
		switch ( color )
		{
		default: header.setBackgroundColor(0xFF808080); body.setBackgroundColor(0xFF3D3D3D);  break;
		case 1: header.setBackgroundColor(0xFF800000); body.setBackgroundColor(0xFF400000); break;
		case 2: header.setBackgroundColor(0xFF808000); body.setBackgroundColor(0xFF404000); break;
		case 3: header.setBackgroundColor(0xFF008040); body.setBackgroundColor(0xFF003D20); break;
		case 4: header.setBackgroundColor(0xFF008080); body.setBackgroundColor(0xFF004040); break;
		case 5: header.setBackgroundColor(0xFF005080); body.setBackgroundColor(0xFF00203D); break;		
		case 6: header.setBackgroundColor(0xFF800080); body.setBackgroundColor(0xFF400040); break;		
		case 7: header.setBackgroundColor(0xFF804000); body.setBackgroundColor(0xFF402200); break;						
		}
	}
	/**
	 * A non-empty packageName holds an icon number as decimal text, so parseInt turns it back; a
	 * non-numeric value would throw NumberFormatException. An empty one gets the slot's fixed
	 * drawable.
	 */
	private void updateIcons()
	{
		if (tile1.packageName.isEmpty())
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon1);
			icon.setImageResource(R.drawable.icon_music);
		}
		else
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon1);
			setTileIcon(Integer.parseInt(tile1.packageName),icon);
		}
		if (tile2.packageName.isEmpty())
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon2);
			icon.setImageResource(R.drawable.icon_pencil);
		}
		else
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon2);
			setTileIcon(Integer.parseInt(tile2.packageName),icon);
		}
		if (tile3.packageName.isEmpty())
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon3);
			icon.setImageResource(R.drawable.icon_social);
		}
		else
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon3);
			setTileIcon(Integer.parseInt(tile3.packageName),icon);
		}
		if (tile4.packageName.isEmpty())
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon4);
			icon.setImageResource(R.drawable.icon_news);
		}
		else
		{
			ImageView icon = (ImageView) findViewById(R.id.topbarIcon4);
			setTileIcon(Integer.parseInt(tile4.packageName),icon);
		}		
		
	}	
	// 255 marks an unset color; each tile falls back to its own default
	private void updateColors()
	{
		// The default is written into the record in memory only; nothing here saves it, so store
		// still holds 255 until the tile is edited.
		if (tile1.picture == 255) tile1.picture = 0;
		LinearLayout header = (LinearLayout) findViewById(R.id.topbarHeader1);
		LinearLayout body = (LinearLayout) findViewById(R.id.topbarTile1);
		setTileColors(tile1.picture,header,body);
		if (tile2.picture == 255) tile2.picture = 7;
		header = (LinearLayout) findViewById(R.id.topbarHeader2);
		body = (LinearLayout) findViewById(R.id.topbarTile2);
		setTileColors(tile2.picture,header,body);
		if (tile3.picture == 255) tile3.picture = 5;
		header = (LinearLayout) findViewById(R.id.topbarHeader3);
		body = (LinearLayout) findViewById(R.id.topbarTile3);
		setTileColors(tile3.picture,header,body);
		if (tile4.picture == 255) tile4.picture = 3;
		header = (LinearLayout) findViewById(R.id.topbarHeader4);
		body = (LinearLayout) findViewById(R.id.topbarTile4);
		setTileColors(tile4.picture,header,body);
	}
	//must update the color of one tile
	final void applyTileColor(int tileid)
	{
		// Tile ids 0..2 pick tiles 1..3; any other id, negative ones included, falls to tile 4.
		int threecolor;
		LinearLayout body;
		switch (tileid)
		{
		case 0: threecolor = tile1.picture;
				 body = (LinearLayout) findViewById(R.id.topbarTile1);
				 break;
		case 1: threecolor = tile2.picture;
				body = (LinearLayout) findViewById(R.id.topbarTile2);
				break;
		case 2: threecolor = tile3.picture;
				body = (LinearLayout) findViewById(R.id.topbarTile3);
				break;
		default: threecolor = tile4.picture;
				body = (LinearLayout) findViewById(R.id.topbarTile4);
				break;
		}
		// Same index rule as setTileColors, but with a 0x60 shade that lies between that method's
		// header and body shades; only the body is recolored, the header keeps its color.
		switch (threecolor)
		{
		default: body.setBackgroundColor(0xFF606060);  break;
		case 1: body.setBackgroundColor(0xFF600000); break;
		case 2: body.setBackgroundColor(0xFF606000); break;
		case 3: body.setBackgroundColor(0xFF006030); break;
		case 4: body.setBackgroundColor(0xFF006060); break;
		case 5: body.setBackgroundColor(0xFF003060); break;		
		case 6: body.setBackgroundColor(0xFF600060); break;		
		case 7: body.setBackgroundColor(0xFF603000); break;						
		}
		
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Both checks must pass; a cancelled result or another request code leaves the tiles
		// untouched.
		if (resultCode == Activity.RESULT_OK)
			if (requestCode == 41)
			{
				// Missing picture or color extras default to 0, which shows icon 0 and the gray
				// colors.
				int icon = data.getIntExtra("picture",0);
				String title = data.getStringExtra("title");
				int color = data.getIntExtra("color", 0);
				switch (selectedTile)
				{
				case 0:{ tile1.picture = color; 
						 if (!title.isEmpty())
							 tile1.title = title;
						 tile1.name = "";
						 // The icon number goes into packageName as text, matching what
						 // updateIcons parses, and name is cleared.
						 tile1.packageName = Integer.toString(icon);
					     // Each accepted result is saved at once, so the change survives the
					     // finish in onStop.
					     store.updatePage(tile1);
					   }
						 break;
				case 1:{  tile2.picture = color; 
				 		 if (!title.isEmpty())
				 			tile2.title = title;
						 tile2.name = "";
						 tile2.packageName = Integer.toString(icon);
						 store.updatePage(tile2);
					   }
						 break;
				case 2: { 	tile3.picture = color; 
						 if (!title.isEmpty())
							 tile3.title = title;
						 tile3.name = "";
						 tile3.packageName = Integer.toString(icon);
						 store.updatePage(tile3);
					   }
						 break;
				case 3: {	tile4.picture = color; 
							 if (!title.isEmpty())
								 tile4.title = title;
							 tile4.name = "";
							 tile4.packageName = Integer.toString(icon);
						     store.updatePage(tile4);
					   }break;
				}
				// Runs even when selectedTile is outside 0..3 and no record changed.
				this.updateTitles();
				this.updateIcons();
				this.updateColors();
			}			
	}
	
	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups return null.
		setContentView(R.layout.thematic);
		
		// Slots are 5 apart: tile n (1..4) loads slot 5*(n-1).
		tile1 = store.loadPage(0);
		tile2 = store.loadPage(5);
		tile3 = store.loadPage(10);
		tile4 = store.loadPage(15);
		// Runs only after all four records are loaded, because each update reads every tile.
		this.updateTitles();
		this.updateIcons();
		this.updateColors();
		// One listener instance serves all four tiles and the transparent area, so it must tell
		// them apart by the clicked view.
		ThematicClickListener clk = new ThematicClickListener(this);
		findViewById(R.id.topbarTile1).setOnClickListener(clk);
		findViewById(R.id.topbarTile2).setOnClickListener(clk);
		findViewById(R.id.topbarTile3).setOnClickListener(clk);
		findViewById(R.id.topbarTile4).setOnClickListener(clk);
		findViewById(R.id.topbarTransparent).setOnClickListener(clk);
		ThematicLongClickListener lclk = new ThematicLongClickListener(this);
		findViewById(R.id.topbarTile1).setOnLongClickListener(lclk);
		findViewById(R.id.topbarTile2).setOnLongClickListener(lclk);
		findViewById(R.id.topbarTile3).setOnLongClickListener(lclk);
		findViewById(R.id.topbarTile4).setOnLongClickListener(lclk);
		
	}
	@Override protected void onStop()
	{
		super.onStop();
		// Finishing on stop means the screen never waits in the back stack; opening it again
		// always reloads from store.
		finish();
	}
}
