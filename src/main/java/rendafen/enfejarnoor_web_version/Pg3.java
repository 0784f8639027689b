/*
 * Runs a music page that plays one of 34 tracks from a "04 Mobile MP3" folder on external storage,
 * or offers to stream or download a track that is missing. A track button, a long press on the
 * skip buttons, or the end of a track under list or shuffle mode sets the shared playing number
 * and calls playAu. playAu replaces the single MediaPlayer in mp, picks the path and title for
 * that number and starts the chronometer. Each chronometer tick then moves the seek bar, the timer
 * text and auto-advance. A download runs in a background task that shows a progress dialog and
 * re-marks the downloaded tracks when it finishes.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public class Pg3 extends Activity{
	/**
	 * Created by onCreateDialog and updated by the download task, so it only exists once a
	 * download has started.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Relative path of the current track, set by playAu and reused by the share button; it stays
	 * empty until playAu first runs.
	 */
	String playingTrackFileAddress = "";
	/**
	 * The one player every control acts on. playAu releases it and replaces it with a new
	 * instance, so it must not be cached in a local variable across a track change.
	 */
	private MediaPlayer mp;
	/**
	 * Track length and current position, both in whole seconds, matching the seek bar's units.
	 */
	public int dur = 0;
	public int cur = 0;
	// track number; 22..55 map to the 34 tracks of this page, and it starts at the first
	public int playing = 22;
	public boolean rot = false;
	public boolean listplay = false;
	/**
	 * Base folder cached once in onCreate; playAu and sharing read it, while CheckSongs and the
	 * download path search again.
	 */
	public String path1 = "";
	public boolean shuffle = false;

	/**
	 * Destination of the next download, written by the download button just before the task starts
	 * and read by the task while it runs.
	 */
	public String OutPutFileAddress = "";
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/**
	 * Index i here is track number 22 + i, and the case labels in playAu repeat this same order,
	 * so both must change together.
	 */
	public String filesName[] = {"/02 Music Enghelab/001 azadegan mojdeh.mp3",
			"/02 Music Enghelab/002 AAZAADI.mp3",
			"/02 Music Enghelab/003 BEKHAAN HAM VATAN.mp3",
			"/02 Music Enghelab/004 EY BARAADAR.mp3",
			"/02 Music Enghelab/005 ETTEHAAD.mp3",
			"/02 Music Enghelab/006 EY BARAADARHAA KHABAR CHUN MIBARID.mp3",
			"/02 Music Enghelab/007 JAALEH KHOON SHOD.mp3",
			"/02 Music Enghelab/008 khoda yeki, iman yeki.mp3",
			"/02 Music Enghelab/009 marg bar USA.mp3",
			"/02 Music Enghelab/010 MOJDEYE ZAFAR.mp3",
			"/02 Music Enghelab/011 selah ra bargirid.mp3",
			"/02 Music Enghelab/012 SEPIDE.mp3",
			"/02 Music Enghelab/013 sepideh baramad.mp3",
			"/02 Music Enghelab/014 shahid ey forooghe hagh.mp3",
			"/02 Music Enghelab/015 shahid rahe to eftekhar.mp3",
			"/02 Music Enghelab/016 SHAHIDAN.mp3",
			"/02 Music Enghelab/017 sobhe_piroozi.mp3",
			"/02 Music Enghelab/018 to ey talieye sahar.mp3",
			"/02 Music Enghelab/019 TIQ BAAYAD KHUN FESHAANAD.mp3",
			"/02 Music Enghelab/020 gaah e safar shod.mp3",
			"/02 Music Enghelab/021 AASHEQAAN E SAR MAST.mp3",
			"/02 Music Enghelab/022 baz amadid ey rahian e noor.mp3",
			"/02 Music Enghelab/023 KAAREVAAN E SHAHID.mp3",
			"/02 Music Enghelab/024 IRAANI.mp3",
			"/02 Music Enghelab/025 ma az baraye hefze din mijangim.mp3",
			"/02 Music Enghelab/026 man iraniam.mp3",
			"/02 Music Enghelab/027 vatanam vatanam.mp3",
			"/02 Music Enghelab/028 ey sarbaz e irani.mp3",
			"/02 Music Enghelab/029 EY IRAN.mp3",
			"/02 Music Enghelab/030 basij khalgh e ghahraman.mp3",
			"/02 Music Enghelab/031 ey basij ey sarfarazan.mp3",
			"/02 Music Enghelab/032 khorram shahr.mp3",
			"/02 Music Enghelab/033 ey be ommid e kasan khofteh.mp3",
			"/02 Music Enghelab/034 ey iran.mp3" };

	/**
	 * Tick images paired by index with filesName; CheckSongs walks both arrays with one index, so
	 * they need the same length and order.
	 */
	public int chkImages[] = { R.id.pg2img1, R.id.pg2img2, R.id.pg2img3, R.id.pg2img4, R.id.pg2img5, R.id.pg2img6, R.id.pg2img7, R.id.pg2img8, R.id.pg2img9, R.id.pg2img10,
						R.id.pg2img11, R.id.pg2img12, R.id.pg2img13, R.id.pg2img14, R.id.pg2img15, R.id.pg2img16, R.id.pg2img17, R.id.pg2img18, R.id.pg2img19, R.id.pg2img20,
						R.id.pg2img21, R.id.pg2img22, R.id.pg2img23, R.id.pg2img24, R.id.pg2img25, R.id.pg2img26, R.id.pg2img27, R.id.pg2img28, R.id.pg2img29, R.id.pg2img30,
						R.id.pg2img31, R.id.pg2img32, R.id.pg2img33, R.id.pg2img34};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The storage search runs before the layout is set, so path1 is ready before any button
		// can call playAu.
		path1 = getOurPath();
		setContentView(R.layout.activity_pg3);

		// A player exists before any track is picked, so the media controls always have an
		// instance to act on while playing is still 22.
		mp = MediaPlayer.create(getBaseContext(), R.raw.vatanam);

		SeekBar sk = (SeekBar) findViewById(R.id.Seek);
		final Chronometer chr = (Chronometer) findViewById(R.id.chr);
		// The chronometer is only started by playAu, so no ticks arrive before a track actually
		// plays.
		Chronometer.OnChronometerTickListener lstnr = new Chronometer.OnChronometerTickListener() {

			public void onChronometerTick(Chronometer chronometer) {
				TextView lbl = (TextView) findViewById(R.id.txtTimer2);
				SeekBar sk = (SeekBar) findViewById(R.id.Seek);
				// Position is truncated to whole seconds, so the label and seek bar move at most
				// once per second.
				cur = mp.getCurrentPosition() / 1000;
				lbl.setText(tm2str(cur));
				sk.setProgress(cur);

				// A track counts as finished when 400 ms or less remain. List mode steps to the
				// next number and wraps 55 to 22. Shuffle draws nextInt(34) + 22, a number from 22
				// to 55, so it can repeat the same track.
				if (mp.getDuration() - mp.getCurrentPosition() <= 400) {
					if (listplay) {
						if (playing < 55) {
							playing++;
							playAu();
						} else {
							playing = 22;
							playAu();
						}
					}
					if (shuffle) {
						Random rnd = new Random();
						playing = rnd.nextInt(34) + 22;
						playAu();
					}
				}
			}

		};
		chr.setOnChronometerTickListener(lstnr);

		SeekBar.OnSeekBarChangeListener chn = new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Only user drags seek, so the tick listener's own setProgress calls do not move
			// playback. Progress is in seconds; dragging to 75 seeks to 75000 ms.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					int prg = seekBar.getProgress();
					mp.seekTo(prg * 1000);

				}

			}
		};
		sk.setOnSeekBarChangeListener(chn);

		// A long press skips a whole track while a short tap, handled by onMediaControl, skips
		// five seconds. Going back from 22 wraps to 55 and forward from 55 wraps to 22.
		final View.OnLongClickListener longClick = new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.backw2:
					if (playing > 22) {
						playing--;
					} else {
						playing = 55;
					}
					playAu();
					break;

				case R.id.forw2:
					if (playing < 55) {
						playing++;
					} else {
						playing = 22;
					}
					playAu();
					break;

				default:
					break;
				}

				// Returning false leaves the long press unconsumed, so the view's ordinary click
				// can still follow on release.
				return false;
			}
		};

		ImageButton bcw = (ImageButton) findViewById(R.id.backw2);
		bcw.setOnLongClickListener(longClick);
		ImageButton frw = (ImageButton) findViewById(R.id.forw2);
		frw.setOnLongClickListener(longClick);

		jelve(R.id.close2, R.drawable.btn_close, R.drawable.btn_close_2);
		jelve(R.id.up2, R.drawable.btn_up, R.drawable.btn_up_2);
		jelve(R.id.menu2, R.drawable.btn_menu, R.drawable.btn_menu_2);

		jelve2(R.id.backw2, R.drawable.backward_btn, R.drawable.backward_btn_2);
		jelve2(R.id.stop2, R.drawable.stop_btn, R.drawable.stop_btn_2);
		jelve2(R.id.play2, R.drawable.play_btn, R.drawable.play_btn_2);
		jelve2(R.id.pause2, R.drawable.pause_btn, R.drawable.pause_btn_2);
		jelve2(R.id.forw2, R.drawable.forward_btn, R.drawable.forward_btn_2);
		
		CheckSongs();
		
		LinearLayout scr=(LinearLayout) findViewById(R.id.items2);
		Animation an= AnimationUtils.loadAnimation(this, R.anim.lay_in);
		scr.startAnimation(an);

	}
	public void onDestroy() {
		super.onDestroy();
		mp.stop();
		mp.release();

	}

	
	/**
	 * Gives an ImageView a pressed look by swapping its image. Any action other than ACTION_DOWN,
	 * a move included, restores the normal picture. Returning false lets the click handling still
	 * run.
	 */
	public void jelve(int id, final int drwPic1, final int drwPic2) {
		final ImageView btn = (ImageView) findViewById(id);
		btn.setOnTouchListener(new View.OnTouchListener() {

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
	 * Same pressed-state swap as jelve, but for ImageButtons and on the background instead of the
	 * image.
	 */
	public void jelve2(int id, final int drwPic1, final int drwPic2) {
		final ImageButton btn = (ImageButton) findViewById(id);

		btn.setOnTouchListener(new View.OnTouchListener() {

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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items lets the Menu key reach onKeyDown, which flips the
		// on-screen menu instead.
		return true;
	}
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The Menu key advances the flipper, and the event still goes on to the default handling.
		if (keycode == KeyEvent.KEYCODE_MENU) {
			ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
			fl.showNext();

		}

		return super.onKeyDown(keycode, event);
	}
	/**
	 * Marks each track as present or downloadable by checking whether its file exists. The folder
	 * search runs again for every file, so a folder created after onCreate is still found.
	 */
	public void CheckSongs() {
		for (int i = 0; i < filesName.length; i++) {
			File f=new File(getOurPath() + "/04 Mobile MP3" + filesName[i]);
			if(f.exists())
				((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.green_tick);
			else
				((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.download);
		}
	}
	/**
	 * Plays the track chosen by playing. The old player is stopped and released first, so calling
	 * this while nothing has started is still valid because onCreate made a player.
	 */
	public void playAu() {

		final SeekBar sk = (SeekBar) findViewById(R.id.Seek);
		final TextView tx = (TextView) findViewById(R.id.playing);
		// playing starts at 22. Any value outside 22..55 keeps the first track's path below, with
		// no title added to the text.
		String txt="در حال پخش : ";
		playingTrackFileAddress="/02 Music Enghelab/001 azadegan mojdeh.mp3";

		mp.stop();
		mp.release();
		
		// Each case sets the path for filesName[playing - 22] and appends the matching title; case
		// 31, for example, gives "010 MOJDEYE ZAFAR" and title gp2tr10.
		switch (playing) {
		case 22: 
			playingTrackFileAddress="/02 Music Enghelab/001 azadegan mojdeh.mp3";
			txt+=getResources().getString(R.string.gp2tr1);
			break;
		case 23: 
			playingTrackFileAddress="/02 Music Enghelab/002 AAZAADI.mp3";
			txt+=getResources().getString(R.string.gp2tr2);
			break;
		case 24: 
			playingTrackFileAddress="/02 Music Enghelab/003 BEKHAAN HAM VATAN.mp3";
			txt+=getResources().getString(R.string.gp2tr3);
			break;
		case 25: 
			playingTrackFileAddress="/02 Music Enghelab/004 EY BARAADAR.mp3";
			txt+=getResources().getString(R.string.gp2tr4);
			break;
		case 26: 
			playingTrackFileAddress="/02 Music Enghelab/005 ETTEHAAD.mp3";
			txt+=getResources().getString(R.string.gp2tr5);
			break;
		case 27: 
			playingTrackFileAddress="/02 Music Enghelab/006 EY BARAADARHAA KHABAR CHUN MIBARID.mp3";
			txt+=getResources().getString(R.string.gp2tr6);
			break;
		case 28: 
			playingTrackFileAddress="/02 Music Enghelab/007 JAALEH KHOON SHOD.mp3";
			txt+=getResources().getString(R.string.gp2tr7);
			break;
		case 29: 
			playingTrackFileAddress="/02 Music Enghelab/008 khoda yeki, iman yeki.mp3";
			txt+=getResources().getString(R.string.gp2tr8);
			break;
		case 30: 
			playingTrackFileAddress="/02 Music Enghelab/009 marg bar USA.mp3";
			txt+=getResources().getString(R.string.gp2tr9);
			break;
		case 31: 
			playingTrackFileAddress="/02 Music Enghelab/010 MOJDEYE ZAFAR.mp3";
			txt+=getResources().getString(R.string.gp2tr10);
			break;
		case 32: 
			playingTrackFileAddress="/02 Music Enghelab/011 selah ra bargirid.mp3";
			txt+=getResources().getString(R.string.gp2tr11);
			break;
		case 33: 
			playingTrackFileAddress="/02 Music Enghelab/012 SEPIDE.mp3";
			txt+=getResources().getString(R.string.gp2tr12);
			break;
		case 34: 
			playingTrackFileAddress="/02 Music Enghelab/013 sepideh baramad.mp3";
			txt+=getResources().getString(R.string.gp2tr13);
			break;
		case 35: 
			playingTrackFileAddress="/02 Music Enghelab/014 shahid ey forooghe hagh.mp3";
			txt+=getResources().getString(R.string.gp2tr14);
			break;
		case 36: 
			playingTrackFileAddress="/02 Music Enghelab/015 shahid rahe to eftekhar.mp3";
			txt+=getResources().getString(R.string.gp2tr15);
			break;
		case 37: 
			playingTrackFileAddress="/02 Music Enghelab/016 SHAHIDAN.mp3";
			txt+=getResources().getString(R.string.gp2tr16);
			break;
		case 38: 
			playingTrackFileAddress="/02 Music Enghelab/017 sobhe_piroozi.mp3";
			txt+=getResources().getString(R.string.gp2tr17);
			break;
		case 39: 
			playingTrackFileAddress="/02 Music Enghelab/018 to ey talieye sahar.mp3";
			txt+=getResources().getString(R.string.gp2tr18);
			break;
		case 40: 
			playingTrackFileAddress="/02 Music Enghelab/019 TIQ BAAYAD KHUN FESHAANAD.mp3";
			txt+=getResources().getString(R.string.gp2tr19);
			break;
		case 41: 
			playingTrackFileAddress="/02 Music Enghelab/020 gaah e safar shod.mp3";
			txt+=getResources().getString(R.string.gp2tr20);
			break;
		case 42: 
			playingTrackFileAddress="/02 Music Enghelab/021 AASHEQAAN E SAR MAST.mp3";
			txt+=getResources().getString(R.string.gp2tr21);
			break;
		case 43: 
			playingTrackFileAddress="/02 Music Enghelab/022 baz amadid ey rahian e noor.mp3";
			txt+=getResources().getString(R.string.gp2tr22);
			break;
		case 44: 
			playingTrackFileAddress="/02 Music Enghelab/023 KAAREVAAN E SHAHID.mp3";
			txt+=getResources().getString(R.string.gp2tr23);
			break;
		case 45: 
			playingTrackFileAddress="/02 Music Enghelab/024 IRAANI.mp3";
			txt+=getResources().getString(R.string.gp2tr24);
			break;
		case 46: 
			playingTrackFileAddress="/02 Music Enghelab/025 ma az baraye hefze din mijangim.mp3";
			txt+=getResources().getString(R.string.gp2tr25);
			break;
		case 47: 
			playingTrackFileAddress="/02 Music Enghelab/026 man iraniam.mp3";
			txt+=getResources().getString(R.string.gp2tr26);
			break;
		case 48: 
			playingTrackFileAddress="/02 Music Enghelab/027 vatanam vatanam.mp3";
			txt+=getResources().getString(R.string.gp2tr27);
			break;
		case 49: 
			playingTrackFileAddress="/02 Music Enghelab/028 ey sarbaz e irani.mp3";
			txt+=getResources().getString(R.string.gp2tr28);
			break;
		case 50: 
			playingTrackFileAddress="/02 Music Enghelab/029 EY IRAN.mp3";
			txt+=getResources().getString(R.string.gp2tr29);
			break;
		case 51: 
			playingTrackFileAddress="/02 Music Enghelab/030 basij khalgh e ghahraman.mp3";
			txt+=getResources().getString(R.string.gp2tr30);
			break;
		case 52: 
			playingTrackFileAddress="/02 Music Enghelab/031 ey basij ey sarfarazan.mp3";
			txt+=getResources().getString(R.string.gp2tr31);
			break;
		case 53: 
			playingTrackFileAddress="/02 Music Enghelab/032 khorram shahr.mp3";
			txt+=getResources().getString(R.string.gp2tr32);
			break;
		case 54: 
			playingTrackFileAddress="/02 Music Enghelab/033 ey be ommid e kasan khofteh.mp3";
			txt+=getResources().getString(R.string.gp2tr33);
			break;
		case 55: 
			playingTrackFileAddress="/02 Music Enghelab/034 ey iran.mp3";
			txt+=getResources().getString(R.string.gp2tr34);
			break;
		
		default:
			break;
		}
		// Final copies let the dialog's listeners use this call's path and text even if a later
		// playAu changes the fields.
		final String pth2=playingTrackFileAddress;
		final String Text=txt;
		// A fresh player starts idle and not looping, so the repeat toggle is applied again after
		// start below.
		mp = new MediaPlayer();

		try {
			try {
				File tmFile = new File(path1 + "/04 Mobile MP3" + playingTrackFileAddress);
				if (tmFile.exists()) {
					mp.setDataSource(path1 + "/04 Mobile MP3" + playingTrackFileAddress);
					// prepare runs synchronously here, so duration is known right away. The seek
					// bar's maximum becomes the length in seconds, for example 185 for a 3:05
					// track.
					mp.prepare();
					dur = mp.getDuration() / 1000;
					sk.setMax(dur);
					sk.setProgress(0);
					mp.start();

					ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
					if (rep.isChecked()) {
						mp.setLooping(true);
					} else {
						mp.setLooping(false);
					}
					// The title gains the length in mm:ss form, so 185 seconds shows as "(03:05)".
					txt += "(" + tm2str(mp.getDuration() / 1000)+")";
					tx.setText(txt);
					Chronometer ch = (Chronometer) findViewById(R.id.chr);
					ch.start();
					
				} else {
					// Nothing plays until the dialog is answered, so the timer stops ticking.
					((Chronometer) findViewById(R.id.chr)).stop();
					new AlertDialog.Builder(this)
					.setTitle("پیغام")
					.setMessage("محل صوت یافت نشد...!")
					.setPositiveButton("دانلود", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							// The file is saved under the folder found now, at the same relative
							// path the existence check used, so CheckSongs will find it.
							OutPutFileAddress = getOurPath() + "/04 Mobile MP3" + pth2;
							// Only spaces are replaced, so "/02 Music Enghelab/024 IRAANI.mp3"
							// becomes "/02%20Music%20Enghelab/024%20IRAANI.mp3"; other characters,
							// such as the comma in track 008, pass through unchanged.
							String url = ("http://dl.audio-host.example/android/Enfejar%20Noor" + pth2).replaceAll(" ", "%20");
							startDownload(url);
						}
					})
					.setNeutralButton("پخش از وب",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							try {
								// Streams into the idle player created above, with the same setup
								// as the local branch.
								mp.setDataSource(("http://dl.audio-host.example/android/Enfejar%20Noor" + pth2).replaceAll(" ", "%20"));
								mp.prepare();
								dur = mp.getDuration() / 1000;
								sk.setMax(dur);
								sk.setProgress(0);
								mp.start();

								ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
								if (rep.isChecked()) {
									mp.setLooping(true);
								} else {
									mp.setLooping(false);
								}
								tx.setText(Text + "(" + tm2str(mp.getDuration() / 1000)+")");
								Chronometer ch = (Chronometer) findViewById(R.id.chr);
								ch.start();
								
							} catch (IOException | IllegalArgumentException
									| IllegalStateException e) {
							}

						}
					}).setNegativeButton("بیخیال",new DialogInterface.OnClickListener() {
						// Choosing this leaves the new player idle, with nothing loaded.
						public void onClick(DialogInterface dialog, int arg1) {
							
						}
					}).show();

				}

			} catch (IOException e) {
			}
		} catch (IllegalArgumentException | IllegalStateException e) {
			
		}

	}


	/**
	 * Formats seconds as two-digit minutes and seconds. 125 gives "02:05", and 6000 gives "100:00"
	 * because minutes are padded but never cut.
	 */
	public String tm2str(int tm) {
		String min = String.valueOf(tm / 60);
		String sec = String.valueOf(tm % 60);
		if (Integer.parseInt(min) < 10)
			min = "0" + min;
		if (Integer.parseInt(sec) < 10)
			sec = "0" + sec;

		return min + ":" + sec;
	}

	public void onMediaControl(View v) {
		switch (v.getId()) {
		case R.id.backw2:
			// Skips only act while playing. A seek below zero or past the end is left for the
			// player to handle.
			if (mp.isPlaying()) {
				int cp = mp.getCurrentPosition();
				cp -= 5000;
				mp.seekTo(cp);
			}
			break;
		case R.id.stop2:
			// Stop rewinds and pauses instead of stopping, so the player stays prepared and play
			// resumes from the start.
			mp.seekTo(0);
			mp.pause();
			break;
		case R.id.play2:
			if (!mp.isPlaying()) {
				mp.start();
			}
			break;
		case R.id.pause2:
			mp.pause();

			break;
		case R.id.forw2:
			if (mp.isPlaying()) {
				int cp = mp.getCurrentPosition();
				cp += 5000;
				mp.seekTo(cp);
			}
			break;
		case R.id.share2:
			// Shares the current track's local file through a chooser. The URI is a plain file
			// URI, and a track that was only streamed has no file, so the toast is shown.
			File tmFile2 = new File(path1 + "/04 Mobile MP3" + playingTrackFileAddress);
			if(tmFile2.exists())
			{
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				Uri screenshotUri = Uri.fromFile(tmFile2);
				sharingIntent.setType("audio/*");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "اشتراک صوت در حال پخش") );
				
			}
			else
				Toast.makeText(this, "محل فایل یافت نشد!", Toast.LENGTH_LONG).show();
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * Track button pg2trN sets playing to 21 + N and plays it; pg2tr10 gives 31.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.pg2tr1:
			playing = 22;
			playAu();
			break;
			
		case R.id.pg2tr2:
			playing = 23;
			playAu();
			break;
			
		case R.id.pg2tr3:
			playing = 24;
			playAu();
			break;
			
		case R.id.pg2tr4:
			playing = 25;
			playAu();
			break;
			
		case R.id.pg2tr5:
			playing = 26;
			playAu();
			break;
			
		case R.id.pg2tr6:
			playing = 27;
			playAu();
			break;
			
		case R.id.pg2tr7:
			playing = 28;
			playAu();
			break;
			
		case R.id.pg2tr8:
			playing = 29;
			playAu();
			break;
			
		case R.id.pg2tr9:
			playing = 30;
			playAu();
			break;
			
		case R.id.pg2tr10:
			playing = 31;
			playAu();
			break;
			
		case R.id.pg2tr11:
			playing = 32;
			playAu();
			break;
			
		case R.id.pg2tr12:
			playing = 33;
			playAu();
			break;
			
		case R.id.pg2tr13:
			playing = 34;
			playAu();
			break;
			
		case R.id.pg2tr14:
			playing = 35;
			playAu();
			break;
			
		case R.id.pg2tr15:
			playing = 36;
			playAu();
			break;
			
		case R.id.pg2tr16:
			playing = 37;
			playAu();
			break;
			
		case R.id.pg2tr17:
			playing = 38;
			playAu();
			break;
			
		case R.id.pg2tr18:
			playing = 39;
			playAu();
			break;
			
		case R.id.pg2tr19:
			playing = 40;
			playAu();
			break;
			
		case R.id.pg2tr20:
			playing = 41;
			playAu();
			break;
			
		case R.id.pg2tr21:
			playing = 42;
			playAu();
			break;
			
		case R.id.pg2tr22:
			playing = 43;
			playAu();
			break;
			
		case R.id.pg2tr23:
			playing = 44;
			playAu();
			break;
			
		case R.id.pg2tr24:
			playing = 45;
			playAu();
			break;
			
		case R.id.pg2tr25:
			playing = 46;
			playAu();
			break;
			
		case R.id.pg2tr26:
			playing = 47;
			playAu();
			break;
			
		case R.id.pg2tr27:
			playing = 48;
			playAu();
			break;
			
		case R.id.pg2tr28:
			playing = 49;
			playAu();
			break;
			
		case R.id.pg2tr29:
			playing = 50;
			playAu();
			break;
			
		case R.id.pg2tr30:
			playing = 51;
			playAu();
			break;
			
		case R.id.pg2tr31:
			playing = 52;
			playAu();
			break;
			
		case R.id.pg2tr32:
			playing = 53;
			playAu();
			break;
			
		case R.id.pg2tr33:
			playing = 54;
			playAu();
			break;
			
		case R.id.pg2tr34:
			playing = 55;
			playAu();
			break;
			
		default:
			break;
		}

	}
	

	public void menuBtnClick(View v) {
		ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		fl.showNext();
	}

	public void btnUpClick(View v) {
		ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		fl.showPrevious();
	}

	/**
	 * Repeat, list and shuffle are kept exclusive. Turning one on clears whichever other was on,
	 * and only one is expected to be on at a time, so the else-if clears at most one. Looping is
	 * set on the current player, and playAu copies the toggle onto each new one.
	 */
	public void repeatClick(View v) {
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);
		if (rep.isChecked()) {
			if (listplay == true) {
				listplay = false;
				lst.setChecked(false);
			} else if (shuffle == true) {
				shuffle = false;
				shuf.setChecked(false);
			}
			mp.setLooping(true);
		} else {
			mp.setLooping(false);
		}
	}

	public void onshufClick(View v) {
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);
		if (shuf.isChecked()) {
			if (listplay == true) {
				listplay = false;
				lst.setChecked(false);
			} else if (mp.isLooping()) {
				mp.setLooping(false);
				rep.setChecked(false);
			}
			shuffle = true;
		} else {
			shuffle = false;
		}
	}

	/**
	 * Turning list mode on makes the tick listener advance through tracks in order.
	 */
	public void onlistClick(View v) {
		ToggleButton rep = (ToggleButton) findViewById(R.id.rep2);
		ToggleButton lst = (ToggleButton) findViewById(R.id.list2);
		ToggleButton shuf = (ToggleButton) findViewById(R.id.shuf2);
		if (lst.isChecked()) {
			if (mp.isLooping()) {
				mp.setLooping(false);
				rep.setChecked(false);
			} else if (shuffle == true) {
				shuffle = false;
				shuf.setChecked(false);
			}
			listplay = true;

		} else {
			listplay = false;
		}
	}

	/**
	 * Finishing the activity leads to onDestroy, which releases the player.
	 */
	public void closeClick(View v) {
		finish();
	}

	public void clicktest(View v) {

	}

	/**
	 * Searches the storage root and its direct subfolders, one level deep, for a folder named "04
	 * mobile mp3" in any case, and returns its parent. The root entries and each entry's children
	 * are checked in turn, so a match inside an earlier subfolder wins over a root-level folder
	 * listed later. If nothing matches, or the root cannot be listed, the root itself is returned,
	 * and a download makes the folder there.
	 */
	public String getOurPath() {

		final File strg = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		String[] str = strg.list();

		// A null listing ends the loop at once, so the root is returned.
		for (int i = 0; str != null && i < str.length; i++) {
			if (str[i].toLowerCase().equals("04 mobile mp3")) {
				return Environment.getExternalStorageDirectory().getAbsolutePath();
			}

			// Plain files are listed too; list() on a file gives null, which the check below
			// skips.
			File temp = new File(strg.toString() + "/" + str[i]);
			String[] str2 = temp.list();

			if (str2 != null)
				for (int j = 0; j < str2.length; j++) {
					if (str2[j].toLowerCase().equals("04 mobile mp3")) {
						return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + str[i];
					}

				}
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();

	}
	/**
	 * The URL goes to the task as its only argument, while the destination is read from
	 * OutPutFileAddress.
	 */
	private void startDownload(String URL) {
		new DownloadFileAsync().execute(URL);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			// Horizontal style shows a 0..100 bar that the percentages fill. It cannot be
			// cancelled, so it stays until onPostExecute dismisses it.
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

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work, so the dialog and mProgressDialog
			// exist before any progress update.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				// The first connection is used only to read the content length for the percentage;
				// the data is read from a second stream opened below.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				InputStream input = new BufferedInputStream(url.openStream());
				// Creates the track's folder, and the base folder if it is missing, so the output
				// stream can open a new file.
				new File(OutPutFileAddress).getParentFile().mkdirs();
				OutputStream output = new FileOutputStream(OutPutFileAddress);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 does not overflow on large files. 500000 of
					// 2000000 bytes gives 25.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();
				// the tick images may only be updated on the UI thread
				runOnUiThread(new Runnable() {
					public void run() {
						CheckSongs();
					}
				});
				
			} catch (Exception e) {
				// a failed download leaves no partial file to pass for the track
				new File(OutPutFileAddress).delete();
				return e.toString();
			}
			return null;

		}

		/**
		 * Runs on the UI thread and turns the published percent string back into the bar's
		 * position.
		 */
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error) {
			// doInBackground returns null after a complete download and the error after a failed
			// one. The dialog is dismissed either way.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			if (error != null)
				Toast.makeText(Pg3.this, "دانلود انجام نشد!", Toast.LENGTH_LONG).show();
		}
	}
}
