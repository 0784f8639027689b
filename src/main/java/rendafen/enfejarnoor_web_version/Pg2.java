/*
 * Plays a fixed list of 21 audio tracks from a "04 Mobile MP3" folder on external storage, and
 * offers to stream or download a track whose file is absent. onCreate finds that storage folder,
 * wires a chronometer tick that moves the time label and seek bar and advances tracks in list or
 * shuffle mode, and marks each track with a tick or download icon. Every control acts on the
 * shared field mp, which playAu replaces on each track change. The field playing holds the 1-based
 * track number. The listplay and shuffle flags, kept exclusive with the repeat toggle, decide what
 * the tick does at a track's end. Downloads run in a background task that writes to
 * OutPutFileAddress and then refreshes the icons.
 */
package rendafen.enfejarnoor_web_version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class Pg2 extends Activity {

	/**
	 * The current player. onCreate builds it from a raw resource so it is never null before the
	 * first playAu, which stops, releases and replaces it on every track change.
	 */
	private MediaPlayer mp;
	/**
	 * Path of the chosen track relative to the "04 Mobile MP3" folder. playAu sets it and the
	 * share button reads it.
	 */
	String playingTrackFileAddress = "";
	/**
	 * dur and cur are in seconds: the track length and the current position. playing runs 1..21,
	 * where track n is filesName[n-1] and case n in playAu.
	 */
	public  int dur = 0, cur = 0,playing = 1;
	public boolean rot = false, listplay = false;
	/**
	 * Storage folder from getOurPath, set once at the start of onCreate. playAu and the share
	 * button build file paths from it.
	 */
	public String path1 = "";
	public boolean shuffle = false;
	/**
	 * Full destination path, set by the download button just before the task starts and read by
	 * the task's background thread.
	 */
	public String OutPutFileAddress = "";
	/**
	 * Relative track paths in track order. Index i is track i+1 and pairs with chkImages[i] in
	 * CheckSongs.
	 */
	public String[] filesName = { "/01 Sorood Enghelab/001 hava delpazir shod.mp3",
		    "/01 Sorood Enghelab/002 iran iran iran.mp3",
		    "/01 Sorood Enghelab/003 khomeini ey emam.mp3",
		    "/01 Sorood Enghelab/004 allah allah allah.mp3",
		    "/01 Sorood Enghelab/005 bahmane-khonin.mp3",
		    "/01 Sorood Enghelab/006 booye gole soosan o yasaman ayad.mp3",
		    "/01 Sorood Enghelab/007 bisdodoye bahman.mp3",
		    "/01 Sorood Enghelab/008 be naleye dar khoon khofteh.mp3",
		    "/01 Sorood Enghelab/009 Amrika Amrika Nang be Neirang e to.mp3",
		    "/01 Sorood Enghelab/010 barkhizid1.mp3",
		    "/01 Sorood Enghelab/011 barkhizid2.mp3",
		    "/01 Sorood Enghelab/012 ala memaar e haram barkhiz.mp3",
		    "/01 Sorood Enghelab/013 allah o akbar,allah o akbar.mp3",
		    "/01 Sorood Enghelab/014 ey mojahed, ey mazhar e sharaf.mp3",
		    "/01 Sorood Enghelab/015 Dine_ensan_saz.mp3",
		    "/01 Sorood Enghelab/016 melat panah e artesh, artesh baraye melat.mp3",
		    "/01 Sorood Enghelab/017 yar e dabestani e man.mp3",
		    "/01 Sorood Enghelab/018 man vares e hezar sayyadam.mp3",
		    "/01 Sorood Enghelab/019 ma bachehaye iran.mp3",
		    "/01 Sorood Enghelab/020 to ra be khoone shahidan.mp3",
		    "/01 Sorood Enghelab/021 bot shekani khomeini.mp3" 
};
	/**
	 * Status icon view ids, parallel to filesName. Both arrays must keep the same length, because
	 * CheckSongs indexes this one with filesName's index.
	 */
	public int chkImages[] = {       R.id.pg1img1 ,R.id.pg1img2,R.id.pg1img3,R.id.pg1img4,R.id.pg1img5,R.id.pg1img6,R.id.pg1img7,R.id.pg1img8,
			R.id.pg1img9,R.id.pg1img10,R.id.pg1img11,R.id.pg1img12,R.id.pg1img13,R.id.pg1img14,R.id.pg1img15,R.id.pg1img16,R.id.pg1img17,R.id.pg1img18,
			R.id.pg1img19,R.id.pg1img20,R.id.pg1img21
	};
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // path1 is set before the layout and listeners, so any later playAu builds paths from it.
        path1 = getOurPath();
	   setContentView(R.layout.activity_pg2);
	   
	   // Created but not started, so the stop and release at the top of playAu have a live player
	   // to act on.
	   mp = MediaPlayer.create(getBaseContext(),
				R.raw.vatanam);
	   
	   SeekBar sk = (SeekBar)findViewById(R.id.Seek);
	   Chronometer chr =(Chronometer)findViewById(R.id.chr);
	   Chronometer.OnChronometerTickListener lstnr = new Chronometer.OnChronometerTickListener() {
		
		
		// Runs about once a second while the chronometer is started. playAu starts it once a track
		// is playing.
		public void onChronometerTick(Chronometer chronometer) {
			 TextView lbl=(TextView)findViewById(R.id.txtTimer1);
			   SeekBar sk = (SeekBar)findViewById(R.id.Seek);
			   // Milliseconds become whole seconds, the same unit as the seek bar maximum set in
			   // playAu.
			   cur = mp.getCurrentPosition() / 1000;
			   lbl.setText(tm2str(cur));
			   sk.setProgress(cur);
			   
			   // A track counts as finished within 400 ms of its end. For example, duration 180000
			   // and position 179700 leave 300, so the next track is chosen.
			   if((mp.getDuration() - mp.getCurrentPosition())<=400){
			   if(listplay){
				   // List mode wraps around, so track 21 is followed by track 1.
				   if(playing < 21 ){
					   playing ++ ;
					   playAu();
				   }else{
					   playing = 1;
					   playAu();
				   }
			   }
			   if(shuffle){
				   Random rnd = new Random();
				   // nextInt(21) yields 0..20, and adding 1 maps it to 1..21. The current track
				   // can be drawn again.
				   playing = rnd.nextInt(21)+1;
				   playAu();
			   }
			   }
		}
	};
	  chr.setOnChronometerTickListener(lstnr);
	   
	   OnSeekBarChangeListener chn = new OnSeekBarChangeListener() {
		      
		   public void onProgressChanged(SeekBar seekBar, int progress,
		     boolean fromUser) {
		     
		    // setProgress on each tick also fires this listener with fromUser false. Without this
		    // check, every tick would seek the player to its own rounded position.
		    if(fromUser == true){
		     int prg = seekBar.getProgress();
		     // Progress is in seconds, so 75 becomes a seek to 75000 ms.
		     mp.seekTo(prg * 1000); // seek in ms
		     
		     
		    }
		   }

		   
		   public void onStartTrackingTouch(SeekBar seekBar) {
		    
		   }

		   
		   public void onStopTrackingTouch(SeekBar seekBar) {
		    
		   }
		  };
		  sk.setOnSeekBarChangeListener(chn);
		  
		  OnLongClickListener longClick = new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press changes the track: forward wraps 21 to 1 and backward wraps 1 to
				// 21.
				switch (v.getId()) {
				case R.id.forw1:
					if(playing < 21){
						playing ++;
					}else{
						playing = 1;
					}
					playAu();
					break;
				case R.id.backw1:
					if(playing > 1 ){
						playing --;
					}else{
						playing = 21;
					}
					playAu();
					break;
				default:
					break;
				}
				// Returning false leaves the long press unconsumed, so the view's normal click
				// handling still runs on release.
				return false;
			}
		};
		ImageButton bcw = (ImageButton)findViewById(R.id.backw1);
		bcw.setOnLongClickListener(longClick);
		ImageButton frw = (ImageButton)findViewById(R.id.forw1);
		frw.setOnLongClickListener(longClick);
		  
		// jelve swaps the image of plain image views while pressed. jelve2 swaps the background of
		// image buttons.
		jelve(R.id.close1, R.drawable.btn_close, R.drawable.btn_close_2);
		jelve(R.id.up1, R.drawable.btn_up, R.drawable.btn_up_2);
		jelve(R.id.menu1, R.drawable.btn_menu, R.drawable.btn_menu_2);
		jelve2(R.id.backw1, R.drawable.backward_btn,
				R.drawable.backward_btn_2);
		jelve2(R.id.stop1, R.drawable.stop_btn, R.drawable.stop_btn_2);
		jelve2(R.id.play1, R.drawable.play_btn, R.drawable.play_btn_2);
		jelve2(R.id.pause1, R.drawable.pause_btn, R.drawable.pause_btn_2);
		jelve2(R.id.forw1, R.drawable.forward_btn,
				R.drawable.forward_btn_2);
		
		// Runs after setContentView, because it looks up every status icon by id.
		CheckSongs();
		LinearLayout scr = (LinearLayout)findViewById(R.id.items1);
		Animation an = AnimationUtils.loadAnimation(this, R.anim.lay_in);
		scr.startAnimation(an);
		
    }
	
	public void onDestroy(){
		super.onDestroy();
		// Stops and releases whichever player is current when the activity goes away.
		mp.stop();
		mp.release();
	}
	
	/**
	 * Shows drwPic2 only while the touch action is ACTION_DOWN. Any later action, including a
	 * move, restores drwPic1. Returning false keeps the view's own click handling.
	 */
	public void jelve(int id,final int drwPic1,final int drwPic2){
		ImageView btn = (ImageView) findViewById(id);
		btn.setOnTouchListener(new View.OnTouchListener() {
		 
		 
		 
		 @SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
		  if (event.getAction() == MotionEvent.ACTION_DOWN) {
			  btn.setImageResource(drwPic2);
		  } else {
			  btn.setImageResource(drwPic1);
		  }
		  return false;
		 }
		});
	}
	
	/**
	 * Same press feedback as jelve, but it sets the button's background instead of its image.
	 */
	public void jelve2(int id,final int drwPic1,final int drwPic2){
		ImageButton btn = (ImageButton) findViewById(id);
		btn.setOnTouchListener(new View.OnTouchListener() {
		 
		 
		 
		 @SuppressWarnings("deprecation")
		public boolean onTouch(View v, MotionEvent event) {
		  if (event.getAction() == MotionEvent.ACTION_DOWN) {
			  btn.setBackgroundResource(drwPic2);
		  } else {
			  btn.setBackgroundResource(drwPic1);
		  }
		  return false;
		 }
		});
	}
	
	 /**
	  * Returns true without adding items. The menu key is handled in onKeyDown instead.
	  */
	 public boolean onCreateOptionsMenu(Menu menu) {
	        return true;
	    }
	 
	 public boolean onKeyDown(int keycode,KeyEvent event){
			// The menu key steps the menu flipper forward, and the event is still passed on to the
			// base class.
			if(keycode == KeyEvent.KEYCODE_MENU){
				ViewFlipper fl = (ViewFlipper)findViewById(R.id.menu_fliper);
				fl.showNext();
				
			}
			return super.onKeyDown(keycode, event);
		}
	 
	 /**
	  * Recomputes the storage folder with getOurPath rather than path1, so a folder created by a
	  * download is found.
	  */
	 public void CheckSongs(){
			for(int i= 0;i<filesName.length;i++){
				File f = new File(getOurPath() + "/04 Mobile MP3" + filesName[i]);
				if(f.exists()){
					((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.green_tick);
				}else{
					((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.download);
				}
			}
		}
	 
	 
	 /**
	  * Reads playing and releases the old player. It picks the track's path and title, then plays
	  * the local file if it exists. Otherwise it offers download, streaming or cancel. The title
	  * shown is the prefix, the track name and the length as mm:ss.
	  */
	 public void playAu(){
			  
			   SeekBar sk = (SeekBar)findViewById(R.id.Seek);
			   TextView tx = (TextView)findViewById(R.id.playing);
			   String txt = "در حال پخش : ";
			   // Preset so that a playing value outside 1..21 falls to default and still loads
			   // track 1's file, though with no track name in the title.
			   playingTrackFileAddress = "/01 Sorood Enghelab/001 hava delpazir shod.mp3";
			   
			   // The old player is stopped and released before it is replaced. The new instance is
			   // reassigned to mp, which every other handler uses.
			   mp.stop();
			   mp.release();
			   switch (playing) {
				case 1:
					playingTrackFileAddress =  "/01 Sorood Enghelab/001 hava delpazir shod.mp3";
					txt = txt + getResources().getString(R.string.gp1tr1);
					break;
					
				case 2:
					playingTrackFileAddress =  "/01 Sorood Enghelab/002 iran iran iran.mp3";
					txt = txt + getResources().getString(R.string.gp1tr2);
					break;
					
				case 3:
					playingTrackFileAddress =  "/01 Sorood Enghelab/003 khomeini ey emam.mp3";
					txt = txt + getResources().getString(R.string.gp1tr3);
					break;
					
				case 4:
					playingTrackFileAddress =  "/01 Sorood Enghelab/004 allah allah allah.mp3";
					txt = txt + getResources().getString(R.string.gp1tr4);
					break;
					
				case 5:
					playingTrackFileAddress =  "/01 Sorood Enghelab/005 bahmane-khonin.mp3";
					txt = txt + getResources().getString(R.string.gp1tr5);
					break;
					
				case 6:
					playingTrackFileAddress =  "/01 Sorood Enghelab/006 booye gole soosan o yasaman ayad.mp3";
					txt = txt + getResources().getString(R.string.gp1tr6);
					break;
					
				case 7:
					playingTrackFileAddress =  "/01 Sorood Enghelab/007 bisdodoye bahman.mp3";
					txt = txt + getResources().getString(R.string.gp1tr7);
					break;
					
				case 8:
					playingTrackFileAddress =  "/01 Sorood Enghelab/008 be naleye dar khoon khofteh.mp3";
					txt = txt + getResources().getString(R.string.gp1tr8);
					break;
					
				case 9:
					playingTrackFileAddress =  "/01 Sorood Enghelab/009 Amrika Amrika Nang be Neirang e to.mp3";
					txt = txt + getResources().getString(R.string.gp1tr9);
					break;
					
				case 10:
					playingTrackFileAddress =  "/01 Sorood Enghelab/010 barkhizid1.mp3";
					txt = txt + getResources().getString(R.string.gp1tr10);
					break;
					
				case 11:
					playingTrackFileAddress =  "/01 Sorood Enghelab/011 barkhizid2.mp3";
					txt = txt + getResources().getString(R.string.gp1tr11);
					break;
					
				case 12:
					playingTrackFileAddress =  "/01 Sorood Enghelab/012 ala memaar e haram barkhiz.mp3";
					txt = txt + getResources().getString(R.string.gp1tr12);
					break;
					
				case 13:
					playingTrackFileAddress =  "/01 Sorood Enghelab/013 allah o akbar,allah o akbar.mp3";
					txt = txt + getResources().getString(R.string.gp1tr13);
					break;
					
				case 14:
					playingTrackFileAddress =  "/01 Sorood Enghelab/014 ey mojahed, ey mazhar e sharaf.mp3";
					txt = txt + getResources().getString(R.string.gp1tr14);
					break;
					
				case 15:
					playingTrackFileAddress =  "/01 Sorood Enghelab/015 Dine_ensan_saz.mp3";
					txt = txt + getResources().getString(R.string.gp1tr15);
					break;
					
				case 16:
					playingTrackFileAddress =  "/01 Sorood Enghelab/016 melat panah e artesh, artesh baraye melat.mp3";
					txt = txt + getResources().getString(R.string.gp1tr16);
					break;
					
				case 17:
					playingTrackFileAddress =  "/01 Sorood Enghelab/017 yar e dabestani e man.mp3";
					txt = txt + getResources().getString(R.string.gp1tr17);
					break;
					
				case 18:
					playingTrackFileAddress =  "/01 Sorood Enghelab/018 man vares e hezar sayyadam.mp3";
					txt = txt + getResources().getString(R.string.gp1tr18);
					break;
					
				case 19:
					playingTrackFileAddress =  "/01 Sorood Enghelab/019 ma bachehaye iran.mp3";
					txt = txt + getResources().getString(R.string.gp1tr19);
					break;
					
				case 20:
					playingTrackFileAddress =  "/01 Sorood Enghelab/020 to ra be khoone shahidan.mp3";
					txt = txt + getResources().getString(R.string.gp1tr20);
					break;
					
				case 21:
					playingTrackFileAddress =  "/01 Sorood Enghelab/021 bot shekani khomeini.mp3";
					txt = txt + getResources().getString(R.string.gp1tr21);
					break;

				default:
					break;
				}
			   // Final copies for the dialog listeners. txt is reassigned later, so it cannot be
			   // captured directly.
			   final String pth2 = playingTrackFileAddress;
			   final String Text = txt;
			   // A new player starts idle, the only state in which setDataSource is accepted.
			   mp = new MediaPlayer();
			      try {
			       
			    	 File tmFile = new File(path1 + "/04 Mobile MP3" + playingTrackFileAddress);
			    	 if(tmFile.exists()){
			    		 mp.setDataSource(path1 + "/04 Mobile MP3" + playingTrackFileAddress); 
			    		 // prepare is synchronous, so getDuration is valid straight after it.
			    		 mp.prepare();
					     dur = mp.getDuration() / 1000; 
					     sk.setMax(dur);
					     sk.setProgress(0);
					     mp.start(); 
					     // Looping is set on each new player from the repeat toggle, since the
					     // released player's setting does not carry over.
					     ToggleButton rep = (ToggleButton)findViewById(R.id.rep1);
					     if (rep.isChecked()){
					     mp.setLooping(true);}
					     else{ mp.setLooping(false); } 
					     txt = txt + "(" + tm2str(mp.getDuration() / 1000) + ")" ;
					     tx.setText(txt);
					     Chronometer ch = (Chronometer)findViewById(R.id.chr);
					     ch.start();
			    	 }else{
			    		 // Nothing plays until the dialog is answered, so the timer stops ticking.
			    		 ((Chronometer)findViewById(R.id.chr)).stop();
			    		 // Shown only when the local file is absent. None of its three buttons is
			    		 // pressed automatically.
			    		 new AlertDialog.Builder(this)
							.setTitle("پیغام")
							.setMessage("محل صوت یافت نشد...!")
							.setPositiveButton("دانلود", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Computed again with getOurPath and stored in the field that
									// the background task reads.
									OutPutFileAddress = getOurPath() + "/04 Mobile MP3"  + pth2;
									String url = "http://dl.media-host.example/android/Enfejar%20Noor" + pth2;
									// Spaces in the track path are encoded, so "001 hava" becomes
									// "001%20hava".
									url = url.replaceAll(" ","%20");
									startDownload(url);
									
								}
							})
							.setNeutralButton("پخش از وب", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
							    		 String ur ="http://dl.media-host.example/android/Enfejar%20Noor" + pth2;
							    		 ur = ur.replaceAll(" ", "%20");
							    		 // Reuses the new player, which is still idle because the
							    		 // local branch was skipped. prepare waits here until the
							    		 // stream is ready.
							    		 mp.setDataSource(ur); 
							    		 mp.prepare();
									     dur = mp.getDuration() / 1000; 
									     sk.setMax(dur);
									     sk.setProgress(0);
									     mp.start(); 
									     ToggleButton rep = (ToggleButton)findViewById(R.id.rep1);
									     if (rep.isChecked()){
									     mp.setLooping(true);}
									     else{ mp.setLooping(false); } 
									     tx.setText(Text + "(" + tm2str(mp.getDuration() / 1000) + ")");
									     Chronometer ch = (Chronometer)findViewById(R.id.chr);
									     ch.start();
							    	 }catch (IllegalArgumentException e) {
							    		 return;
							         } catch (IllegalStateException e) {
							             return;
							         } catch (IOException e) {
							                   return;
							         }
								}
							})
							.setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();
			    	 }
			    		    } catch (IllegalArgumentException e) {
			               return;
			         } catch (IllegalStateException e) {
			             return;
			         } catch (IOException e) {
			                   return;
			         } 
			   
			 }
	 
	 /**
	  * Converts whole seconds to a zero-padded mm:ss string. For example, 125 gives "02:05".
	  * Minutes never roll into hours, so 3725 gives "62:05".
	  */
	 public String tm2str(int tm){
		 String min = String.valueOf(tm / 60);
		 String sec = String.valueOf(tm % 60);
		    if(Integer.parseInt(min)<10){
		     min = "0"+ min;    
		    }
		    if(Integer.parseInt(sec)<10){
		     sec = "0"+ sec;    
		    }
		    return min + ":" + sec;
	 }
	 public void onMediaControl(View v) {
		  
		  switch (v.getId()) {
		   
		  
		    
		   case R.id.share1:
		    
		    // Only a local copy can be shared. A streamed track has no file here, so it gets the
		    // toast.
		    File tmFile = new File (path1 + "/04 Mobile MP3" + playingTrackFileAddress);
		    if (tmFile.exists() == true){
		     Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		     Uri screenshotUri = Uri.fromFile(tmFile);
		     sharingIntent.setType("audio/*");
		     sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
		     startActivity(Intent.createChooser(sharingIntent, "اشتراک صوت در حال پخش"));
		    }else{
		     Toast t = Toast.makeText(this, "محل فایل یافت نشد!", Toast.LENGTH_LONG);
		            t.show();
		    }
		    break;
		   //---backward button---
		   case R.id.backw1:
		    // A short press moves 5000 ms back, and only while the track is playing.
		    if (mp.isPlaying()) {
		     int cp = mp.getCurrentPosition();
		     cp = cp - 5000;
		     mp.seekTo(cp);
		    } 
		    break;
		   //---stop button---
		   case R.id.stop1:
		    // Rewinds and then pauses rather than stopping. The player stays prepared, so play
		    // resumes from the start without reloading.
		    mp.seekTo(0);
		    mp.pause();
		    break;
		   //---play button---
		   case R.id.play1:
		    // start is called only when the player is not already playing.
		    if (!mp.isPlaying()) { 
		     mp.start();
		    }
		    break;
		   //---pause button---
		   case R.id.pause1:
		    mp.pause();
		    break;
		   //---forward button---
		   case R.id.forw1:
		    // Moves 5000 ms ahead while playing.
		    if (mp.isPlaying()) {
		     int cp = mp.getCurrentPosition();
		     cp = cp + 5000;
		     mp.seekTo(cp);
		    }
		    break;
		  }
		 }
	 
	 
	 
	 /**
	  * Maps each track row's id to its 1-based number and plays it through playAu.
	  */
	 public void onClick(View v) {
		  
		  switch (v.getId()) {
		   case R.id.pg1tr1:
			    
			    playing = 1;
				playAu();
				break;
		   case R.id.pg1tr2:
			    
			   playing = 2;
				playAu();
				break;
		   case R.id.pg1tr3:
			    
			   playing = 3;
				playAu();
				break;
		   case R.id.pg1tr4:
			    
			   playing = 4;
				playAu();
				break;
		   case R.id.pg1tr5:
			    
			   playing = 5;
				playAu();
				break;
		   case R.id.pg1tr6:
			    
			   playing = 6;
				playAu();
				break;
		   case R.id.pg1tr7:
			    
			   playing = 7;
				playAu();
				break;	
		   case R.id.pg1tr8:
			    
			   playing = 8;
				playAu();
				break;
		   case R.id.pg1tr9:
			    
			   playing = 9;
				playAu();
				break;
		   case R.id.pg1tr10:
			    
			   playing = 10;
				playAu();
				break;	
		   case R.id.pg1tr11:
			    
			   playing = 11;
				playAu();
				break;
		   case R.id.pg1tr12:
			    
			   playing = 12;
				playAu();
				break;
		   case R.id.pg1tr13:
			    
			   playing = 13;
				playAu();
				break;	
		   case R.id.pg1tr14:
			    
			   playing = 14;
				playAu();
				break;
		   case R.id.pg1tr15:
			    
			   playing = 15;
				playAu();
				break;
		   case R.id.pg1tr16:
			    
			   playing = 16;
				playAu();
				break;	
		   case R.id.pg1tr17:
			    
			   playing = 17;
				playAu();
				break;
		   case R.id.pg1tr18:
			    
			   playing = 18;
				playAu();
				break;
		   case R.id.pg1tr19:
			    
			   playing = 19;
				playAu();
				break;	
		   case R.id.pg1tr20:
			    
			   playing = 20;
				playAu();
				break;
		   case R.id.pg1tr21:
			    
			   playing = 21;
				playAu();
				break;
		  }
		 }
	 
	 /**
	  * Steps the menu flipper forward. btnUpClick steps it back.
	  */
	 public void menuBtnClick(View v){
		  ViewFlipper fl = (ViewFlipper)findViewById(R.id.menu_fliper);
		fl.showNext();
	}
	public void btnUpClick(View v){
					  ViewFlipper fl = (ViewFlipper)findViewById(R.id.menu_fliper);
			fl.showPrevious();
	}
	 
	/**
	 * Repeat, list and shuffle exclude one another. Turning repeat on clears whichever other mode
	 * is set, then sets looping on the current player.
	 */
	public void repeatClick(View v){
		 
		 ToggleButton rep = (ToggleButton)findViewById(R.id.rep1);
		 ToggleButton lst = (ToggleButton)findViewById(R.id.list1);
		 ToggleButton shuf = (ToggleButton)findViewById(R.id.shuf1);
		 if(rep.isChecked()){
			 if(listplay){
				 listplay = false;
				 lst.setChecked(false);
			 }else if(shuffle){
				 shuffle = false;
				 shuf.setChecked(false);
			 }
		 mp.setLooping(true);
		 
		}else{
		 mp.setLooping(false);
		}
	}
	/**
	 * Turning shuffle on clears list mode or repeat. Repeat is detected from the player's looping
	 * state.
	 */
	public void onshufClick(View v){
		 ToggleButton rep = (ToggleButton)findViewById(R.id.rep1);
		 ToggleButton lst = (ToggleButton)findViewById(R.id.list1);
		 ToggleButton shuf = (ToggleButton)findViewById(R.id.shuf1);
		 if(shuf.isChecked()){
			 if(listplay){
				 listplay = false;
				 lst.setChecked(false);
			 }else if(mp.isLooping()){
					 mp.setLooping(false);
					 rep.setChecked(false);
			 }
			 shuffle = true;
		 }else{
			 shuffle = false;
		 }
	}
	/**
	 * Turning list mode on clears repeat or shuffle, in the same way as the other two toggles.
	 */
	public void onlistClick(View v){
		 ToggleButton rep = (ToggleButton)findViewById(R.id.rep1);
		 ToggleButton lst = (ToggleButton)findViewById(R.id.list1);
		 ToggleButton shuf = (ToggleButton)findViewById(R.id.shuf1);
		 if(lst.isChecked()){
			 if(mp.isLooping()){
				 mp.setLooping(false);
				 rep.setChecked(false);
			 }else if(shuffle){
				 shuffle = false;
				 shuf.setChecked(false);
			 }
			 listplay = true;
		 }else{
			 listplay = false;
		 }
	}
	
	/**
	 * finish leads to onDestroy, which releases the player.
	 */
	public void closeClick(View v){
		finish();
	}
	public void clicktest(View v){
	}
	// Finds the folder holding "04 Mobile MP3": the storage root or one of its direct subfolders.
	// With none, or storage that cannot be listed, it is the root, where a download makes it.
	public String getOurPath(){
		File strg = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		String[] str = strg.list();
		// The storage root is checked entry by entry in listing order, and the first match wins.
		for(int i=0;str != null && i<str.length;i++){
			if(str[i].toLowerCase().equals("04 mobile mp3".toLowerCase())){
				return Environment.getExternalStorageDirectory().getAbsolutePath();
			}else{
				File temp = new File(strg.toString() + "/" + str[i]);
				String[] str2 = temp.list();
				// list returns null for plain files and unreadable folders, so those entries are
				// skipped.
				if(!(str2==null)){
				for(int j=0;j<str2.length;j++){
					if(str2[j].toLowerCase().equals("04 mobile mp3".toLowerCase())){
						return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + str[i];
					}
				}
				}
			}
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
			/**
			 * Dialog id passed to showDialog and dismissDialog and matched in onCreateDialog.
			 */
			public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
			private ProgressDialog mProgressDialog;

			
			/**
			 * Each call starts a new task, which reads OutPutFileAddress when its background work
			 * runs.
			 */
			private void startDownload(String URL) {
			    new DownloadFileAsync().execute(URL);
			}

			@Override
			protected Dialog onCreateDialog(int id) {
			    switch (id) {
			    case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			        mProgressDialog = new ProgressDialog(this);
			        mProgressDialog.setMessage("در حال دانلود فایل ...");
			        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			        mProgressDialog.setCancelable(false);
			        mProgressDialog.show();
			        return mProgressDialog;
			    default:
			        return null;
			    }
			}

			/**
			 * Takes a URL string, publishes percent strings, and returns an error text, or null on
			 * success.
			 */
			class DownloadFileAsync extends AsyncTask<String, String, String> {
			    
			@Override
			protected void onPreExecute() {
			        super.onPreExecute();
			        // Runs on the UI thread before doInBackground, so the dialog is up before any
			        // bytes arrive.
			        showDialog(DIALOG_DOWNLOAD_PROGRESS);
			    }

			    @Override
			    protected String doInBackground(String... aurl) {
			        int count;

			        try {

			            URL url = new URL(aurl[0]);
			            URLConnection conexion = url.openConnection();
			            conexion.connect();

			            // The length comes from this first connection. url.openStream below opens
			            // a second connection for the data.
			            int lenghtOfFile = conexion.getContentLength();
			            Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

			            InputStream input = new BufferedInputStream(url.openStream());
			            // Writes to the path stored in OutPutFileAddress when the download button
			            // was pressed, making its folders if they are missing.
			            new File(OutPutFileAddress).getParentFile().mkdirs();
			            OutputStream output = new FileOutputStream(OutPutFileAddress);

			            byte data[] = new byte[1024];

			            long total = 0;

			            while ((count = input.read(data)) != -1) {
			                total += count;
			                // The percent is total*100 divided by the length. For example, 500000
			                // of 2000000 bytes gives 25. total is a long, so the product does not
			                // overflow int.
			                publishProgress(""+(int)((total*100)/lenghtOfFile));
			                output.write(data, 0, count);
			            }

			            output.flush();
			            output.close();
			            input.close();
			            // the tick images are views, so they are refreshed on the UI thread
			            runOnUiThread(new Runnable() {
			                @Override
			                public void run() {
			                    CheckSongs();
			                }
			            });
			        } catch (Exception e) {
			            // a failed download leaves no partial file to pass for the track
			            new File(OutPutFileAddress).delete();
			            // The exception text marks failure. onPostExecute only checks that it is
			            // non-null.
			            return e.toString();
			        }
			        return null;

			    }
			    protected void onProgressUpdate(String... progress) {
			         Log.d("ANDRO_ASYNC",progress[0]);
			        // Parses the percent string back to an int for the dialog's bar.
			        mProgressDialog.setProgress(Integer.parseInt(progress[0]));
			   }

			    @Override
			    protected void onPostExecute(String error) {
			    	// The dialog is dismissed on success and on failure. Playback is not started
			    	// after a download.
			    	dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			    	if (error != null)
			    		Toast.makeText(Pg2.this, "دانلود انجام نشد!", Toast.LENGTH_LONG).show();
			    }
			}
			
			
}
