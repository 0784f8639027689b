/*
 * Runs a main menu that plays a bundled clip, then random tracks read from external storage, and
 * opens three other screens or the about screen. playAu is the single path for switching tracks.
 * It releases the shared player field, picks a file by the playing index, makes sure the expected
 * folders exist, copies three bundled tracks into them and starts a new player. getOurPath locates
 * the folder that holds "04 Mobile MP3", and its result, kept in path1, prefixes every track path.
 * The mute flag is reapplied to each new player, so muting lasts across track changes.
 */
package rendafen.enfejarnoor_web_version;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainMenu extends Activity {
	 /**
	  * Shared by all methods; playAu releases and replaces it, so code must read the field each
	  * time rather than keep an older reference.
	  */
	 private MediaPlayer player;
	 /**
	  * When true, mute and playAu set the volume to 0; otherwise they set 0.3 on both channels.
	  */
	 public boolean mute = false;
	 /**
	  * Track index from 1 to 21 that selects the file and the title string in playAu.
	  */
	 public int playing = 1;
	 /**
	  * Prefix for track paths; it is set in onCreate and refreshed in playAu only after a "not
	  * found" result.
	  */
	 public String  path1 = "";

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu_lay);
	    // MediaPlayer.create returns a prepared player, so start can follow directly.
	    player = MediaPlayer.create(getBaseContext(), R.raw.start);  
		player.start();
		// The storage scan result is stored here once and later joined with path2 for
		// setDataSource.
		path1 = getOurPath();
        //animations
        final ImageView btn = (ImageView) findViewById(R.id.btn);
		
		    btn.setOnTouchListener(new View.OnTouchListener() {
		         public boolean onTouch (View v,MotionEvent event) {
		             // Only DOWN and UP change the image, so a cancelled touch leaves the pressed
		             // image showing.
		             if ( event.getAction() == MotionEvent.ACTION_DOWN )
		                 btn.setImageResource(R.drawable.btn_2);
		             else if ( event.getAction() == MotionEvent.ACTION_UP )
		                 btn.setImageResource(R.drawable.btn);
		             // Returning false keeps the event unconsumed, so the view still receives its
		             // click.
		             return false;
		         }
		    });
        //animations
        final ImageView btn2 = (ImageView) findViewById(R.id.btn2);
		
		    btn2.setOnTouchListener(new View.OnTouchListener() {
		         public boolean onTouch (View v,MotionEvent event) {
		             // Unlike btn, any action other than DOWN, including MOVE and CANCEL, restores
		             // the normal image.
		             if ( event.getAction() == MotionEvent.ACTION_DOWN )
		                 btn2.setImageResource(R.drawable.btn2_2);
		             else
		                 btn2.setImageResource(R.drawable.btn2);
		             return false;
		         }
		    });
        //animations
        final ImageView btn3 = (ImageView) findViewById(R.id.btn3);
		
		    btn3.setOnTouchListener(new View.OnTouchListener() {
		         public boolean onTouch (View v,MotionEvent event) {
		             if ( event.getAction() == MotionEvent.ACTION_DOWN )
		                 btn3.setImageResource(R.drawable.btn3_2);
		             else
		                 btn3.setImageResource(R.drawable.btn3);
		             return false;
		         }
		    });
        //animations
        final ImageView btn4 = (ImageView) findViewById(R.id.btn4);

		    btn4.setOnTouchListener(new View.OnTouchListener() {
		         public boolean onTouch (View v,MotionEvent event) {
		             if ( event.getAction() == MotionEvent.ACTION_DOWN )
		                 btn4.setImageResource(R.drawable.about_2);
		             else
		                 btn4.setImageResource(R.drawable.about_1);
		             return false;
		         }
		    });
        //animations
        final ImageView btnabt = (ImageView) findViewById(R.id.aboutRendafen);

		    btnabt.setOnTouchListener(new View.OnTouchListener() {
		         public boolean onTouch (View v,MotionEvent event) {
		             if ( event.getAction() == MotionEvent.ACTION_DOWN )
		                 btnabt.setImageResource(R.drawable.rendafen_logo_2);
		             else
		            	 btnabt.setImageResource(R.drawable.rendafen_logo);
		             return false;
		         }
		    });
		//animations
		    jelve(R.id.pgmain_close, R.drawable.btn_close,  R.drawable.btn_close_2);
		    
		
	}
	
	/**
	 * Generic form of the listeners above: it shows drwPic2 while pressed and drwPic1 on any other
	 * action.
	 */
	public void jelve(int id ,final int drwPic1,final int drwPic2 )
	{
		final ImageView btn = (ImageView) findViewById(id);
		btn.setOnTouchListener(new View.OnTouchListener() {
		     @Override
		     public boolean onTouch (View v,MotionEvent event) {
		         if ( event.getAction() == MotionEvent.ACTION_DOWN )
		             btn.setImageResource(drwPic2);
		         else
		             btn.setImageResource(drwPic1);
		         return false;
		     }
		});
	}
	

	 /**
	  * Toggles the flag and swaps the icon on the clicked view. For example, the first call sets
	  * mute to true and the volume to 0, and the second sets it back to 0.3. playAu reads the flag
	  * again for each new player.
	  */
	 public void mute(View v)
	 {
		 ImageView mut = (ImageView)findViewById(v.getId());
			if(mute == false){
				mute = true;
				mut.setImageResource(R.drawable.mute);
		    	player.setVolume(0, 0);
			}
			else {
				mute = false;
				mut.setImageResource(R.drawable.unmute);
		    	player.setVolume(0.3f, 0.3f);
			}
	 }
	
	
	@Override
	 public void onResume(){
		
		super.onResume();

		// isPlaying is false after mb, mb2 or mb3 paused the player, or after a track ended, so
		// returning here starts a new random track instead of resuming.
		if(player.isPlaying() != true){
		 // nextInt(21) + 1 gives a track number from 1 to 21.
		 playing = new Random().nextInt(21) + 1;
		 playAu();
		}

	}
	
	
	 public void ClsClick(View v)
	    {
			 finish();
	    }
	 
	 /**
	  * Each tap picks a new random track, which can be the same as the current one, then advances
	  * the flipper to its next child.
	  */
	 public void frameClick(View v)
	 {
		 playing = new Random().nextInt(21) + 1;
		 playAu();
		 ViewFlipper fl = (ViewFlipper)findViewById(R.id.flipper);
		 fl.showNext();
	 }
	 
	 /**
	  * Stops and releases whichever player playAu last created before passing on to the
	  * superclass.
	  */
	 public void onDestroy() {
		       
		    	  player.stop();
		    	  player.release();
		          super.onDestroy();
		          Toast.makeText(getApplicationContext(), "***www.mediastudio.example***", Toast.LENGTH_LONG).show(); 
		       
		    }
	 
	 
	 public void mb(View v)
	 {
		 // Pausing makes isPlaying false, which lets onResume start a fresh track when this screen
		 // returns.
		 player.pause();
		 Intent intent = new Intent();
     	 intent.setClass(getApplicationContext(), Pg2.class);
     	 startActivity(intent); 
	 }
	 public void mb2(View v)
	 {
		 player.pause();
		 Intent intent = new Intent();
     	 intent.setClass(getApplicationContext(), Pg3.class);
     	 startActivity(intent);
	 }
	 
	 public void mb3(View v)
	 {
		 player.pause();
		 Intent intent = new Intent();
     	 intent.setClass(getApplicationContext(), Pg4.class);
     	 startActivity(intent);
	 }
	 
	 /**
	  * mb4 and mb5 open the same about screen without pausing, so playback continues behind it.
	  */
	 public void mb4(View v)
	 {
		 Intent intent = new Intent();
     	 intent.setClass(getApplicationContext(), AboutApp.class);
     	 startActivity(intent);
	 }
	 
	 public void mb5(View v)
	 {
		 Intent intent = new Intent();
     	 intent.setClass(getApplicationContext(), AboutApp.class);
     	 startActivity(intent);
	 }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu_lay, menu);
		return true;
	}
	
    public void playAu()
    {

		SeekBar bar =  (SeekBar)findViewById(R.id.Seek);
		TextView view = (TextView)findViewById(R.id.playing);
		String path2 = "/04 Mobile MP3/01 Sorood Enghelab/001 hava delpazir shod.mp3";
		String txt = "در حال پخش : ";
		// The old player is released before the switch; the field holds a released player until
		// the new MediaPlayer is assigned below.
		player.stop();
		player.release();
		// Maps playing to a file under "/04 Mobile MP3/01 Sorood Enghelab" and appends the
		// matching gp1trN string to txt. For example, 7 gives "007 bisdodoye bahman.mp3" and
		// gp1tr7. With no default case, a value outside 1 to 21 keeps the path of track 1.
		switch(playing){
		case (1):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/001 hava delpazir shod.mp3";
				txt +=  getResources().getString(R.string.gp1tr1);
				break;
			}
		case (2):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/002 iran iran iran.mp3";
				txt +=  getResources().getString(R.string.gp1tr2);
				break;
			}
		case (3):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/003 khomeini ey emam.mp3";
				txt +=  getResources().getString(R.string.gp1tr3);
				break;
			}
		case (4):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/004 allah allah allah.mp3";
				txt +=  getResources().getString(R.string.gp1tr4);
				break;
			}
		case (5):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/005 bahmane-khonin.mp3";
				txt +=  getResources().getString(R.string.gp1tr5);
				break;
			}
		case (6):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/006 booye gole soosan o yasaman ayad.mp3";
				txt +=  getResources().getString(R.string.gp1tr6);
				break;
			}
		case (7):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/007 bisdodoye bahman.mp3";
				txt +=  getResources().getString(R.string.gp1tr7);
				break;
			}
		case (8):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/008 be naleye dar khoon khofteh.mp3";
				txt +=  getResources().getString(R.string.gp1tr8);
				break;
			}
		case (9):
			{ 
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/009 Amrika Amrika Nang be Neirang e to.mp3";
				txt +=  getResources().getString(R.string.gp1tr9);
				break;
			}
		case (10):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/010 barkhizid1.mp3";
				txt +=  getResources().getString(R.string.gp1tr10);
				break;
			}
		case (11):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/011 barkhizid2.mp3";
				txt +=  getResources().getString(R.string.gp1tr11);
				break;
			}
		case (12):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/012 ala memaar e haram barkhiz.mp3";
				txt +=  getResources().getString(R.string.gp1tr12);
				break;
			}
		case (13):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/013 allah o akbar,allah o akbar.mp3";
				txt +=  getResources().getString(R.string.gp1tr13);
				break;
			}
		case (14):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/014 ey mojahed, ey mazhar e sharaf.mp3";
				txt +=  getResources().getString(R.string.gp1tr14);
				break;
			}
		case (15):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/015 Dine_ensan_saz.mp3";
				txt +=  getResources().getString(R.string.gp1tr15);
				break;
			}
		case (16):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/016 melat panah e artesh, artesh baraye melat.mp3";
				txt +=  getResources().getString(R.string.gp1tr16);
				break;
			}
		case (17):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/017 yar e dabestani e man.mp3";
				txt +=  getResources().getString(R.string.gp1tr17);
				break;
			}
		case (18):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/018 man vares e hezar sayyadam.mp3";
				txt +=  getResources().getString(R.string.gp1tr18);
				break;
			}
		case (19):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/019 ma bachehaye iran.mp3";
				txt +=  getResources().getString(R.string.gp1tr19);
				break;
			}
		case (20):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/020 to ra be khoone shahidan.mp3";
				txt +=  getResources().getString(R.string.gp1tr20);
				break;
			}
		case (21):
			{ 	
				path2 = "/04 Mobile MP3/01 Sorood Enghelab/021 bot shekani khomeini.mp3";
				txt +=  getResources().getString(R.string.gp1tr21);
				break;
			}

		}

		// The new player is idle, so setDataSource must come before prepare and start.
		player = new MediaPlayer();
		File f = new File(Environment.getExternalStorageDirectory() + "/04 Mobile MP3/01 Sorood Enghelab");
        // path1 was scanned once in onCreate. "not found" means no "04 Mobile MP3" folder existed,
        // so the three folders are created directly under the external storage root, which then
        // holds the tracks.
        if(path1.equals("not found"))
        {
            f.mkdirs();
            f = new File(Environment.getExternalStorageDirectory() + "/04 Mobile MP3/02 Music Enghelab");
            f.mkdirs();
            f = new File(Environment.getExternalStorageDirectory() + "/04 Mobile MP3/03 Sorood Daneshamoozi");
            f.mkdirs();
            // The three folders now sit directly under the storage root, so the rescan finds them
            // there.
            path1 = getOurPath();

        }

        // getOurPath rescans storage on each of these calls, and mkdirs runs only for a folder
        // that is absent.
        f = new File(getOurPath() + "/04 Mobile MP3/01 Sorood Enghelab");
        if(!f.exists()) {
            f.mkdirs();
        }
        f = new File(getOurPath() + "/04 Mobile MP3/02 Music Enghelab");
        if(!f.exists()) {
            f.mkdirs();
        }
        f = new File(getOurPath() + "/04 Mobile MP3/03 Sorood Daneshamoozi");
        if(!f.exists()) {
            f.mkdirs();
        }

        // Runs on every track change and overwrites the first file of each of the three folders
        // from the bundled raw resources.
        copyFile(R.raw.s1,
                    new File(getOurPath() + "/04 Mobile MP3/01 Sorood Enghelab/001 hava delpazir shod.mp3"));
        copyFile(R.raw.s2,
                new File(getOurPath() + "/04 Mobile MP3/02 Music Enghelab/001 azadegan mojdeh.mp3"));
        copyFile(R.raw.s3,
                new File(getOurPath() + "/04 Mobile MP3/03 Sorood Daneshamoozi/001 fajr e javid.mp3"));

		try {

			
		
				// For example, a root "R/Music" gives "R/Music/04 Mobile MP3/01 Sorood
				// Enghelab/007 bisdodoye bahman.mp3". Any of the three caught exceptions is only
				// printed and leaves the new player unstarted, so the next onResume sees isPlaying
				// false and picks another track.
				player.setDataSource(path1 + path2);
				player.prepare();
				player.start();
				// A new MediaPlayer starts at full volume, so the mute state is applied on every
				// track.
				if(!mute)
		    	player.setVolume(0.3f, 0.3f);
				else
					player.setVolume(0, 0);
			
     	


		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

    }
    // storage folder holding "04 Mobile MP3" (checked one level deep), or "not found", also when
    // the storage cannot be listed
    public String getOurPath() {
        File strg = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        String[] str = strg.list();
        // Checks each root entry by name, ignoring case, then looks one level inside it. A direct
        // match returns the root; a root holding "Music/04 MOBILE MP3" returns root + "/Music".
        for (int i = 0; str != null && i < str.length; i++)
        {
            if(str[i].toLowerCase().equals("04 mobile mp3"))
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            File temp = new File(strg.toString() + "/" + str[i]);
            // list returns null for plain files, which are then skipped.
            String[] str2 = temp.list();
            if(str2 != null)
                for (int j = 0; j < str2.length; j++)
                {
                    if (str2[j].toLowerCase().equals("04 mobile mp3"))
                        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + str[i];
                }
        }
        return "not found";
    }
    /**
     * Copies the raw resource to address in 1 KB chunks. If the file cannot be opened it returns
     * without writing. A read or write error deletes the partial file.
     */
    public void copyFile(int iden, File address) {
        // Both start as null so the finally block can tell which streams were opened.
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getResources().openRawResource(iden);
            try {
                // A FileNotFoundException is swallowed, which leaves out null and triggers the
                // early return.
                out = new FileOutputStream(address);
            } catch (FileNotFoundException e) {}
            if (out == null) {
                return;
            }
            int read;
            byte[] buff = new byte[1024];
            try {
                // read returns -1 at the end of the stream, which ends the loop. For example, 2500
                // bytes are written as 1024, 1024 and 452.
                while ((read = in.read(buff)) > 0) {
                    try {
                        out.write(buff, 0, read);
                    } catch (IOException e) {
                        // Deletes the partial file and returns, and the finally block still closes
                        // both streams.
                        address.delete();
                        return;
                    }
                }
            } catch (IOException e) {
                // A read error also deletes the partial file, then falls through to the finally
                // block.
                address.delete();
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {}
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {}
        }
    }
}
