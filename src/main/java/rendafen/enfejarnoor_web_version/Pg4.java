/*
 * A player screen for thirty audio tracks kept under a "04 Mobile MP3" folder on external storage,
 * with a seek bar, a running timer, repeat, list and shuffle modes, and a choice to download or
 * stream a track that is not stored locally. The chosen track is held in `playing` (56 to 85);
 * item clicks, long-presses on the skip buttons and the chronometer tick all change it and then
 * call playAu, which releases the current MediaPlayer, builds a new one for that file and restarts
 * the chronometer. The folder root `path1` is found once in onCreate, and CheckSongs marks each
 * track as present or missing; it runs again after a download finishes. A download runs in
 * DownloadFileAsync, which writes to `OutPutFileAddress`; the dialog sets that field before the
 * task starts, and the task reports progress through a managed progress dialog.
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

public class Pg4 extends Activity{

	/**
	 * The one live player. playAu replaces it with a new instance and releases the old one, and
	 * onDestroy releases it, so the button handlers always act on whichever instance is current.
	 */
	private MediaPlayer mp;
	/**
	 * Path of the current track, relative to path1 + "/04 Mobile MP3"; playAu sets it and the
	 * share button reads it.
	 */
	String playingTrackFileAddress ="";
	/**
	 * dur and cur are in whole seconds. `playing` runs from 56 to 85 and matches filesName[playing
	 * - 56], so 56 is "001 ..." and 85 is "030 ...".
	 */
	public int dur=0,cur=0,playing=56;
	/**
	 * When listplay is set, the end of a track moves on to the next one, and after 85 it wraps to
	 * 56.
	 */
	public boolean rot=false,listplay=false;
	/**
	 * Folder that contains "04 Mobile MP3". getOurPath sets it once in onCreate.
	 */
	public String path1 ="";
	/**
	 * When set, the end of a track starts a randomly chosen one.
	 */
	public boolean shuffle=false;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The path is found before any call to playAu, which builds file paths from path1.
		path1=getOurPath();
		setContentView(R.layout.activity_pg4);

		// The starting player comes from a raw resource, so the tick, the buttons and onDestroy
		// have a player to act on before any track is chosen.
		mp=MediaPlayer.create(getBaseContext(),R.raw.vatanam);
		final SeekBar sk=(SeekBar) findViewById(R.id.Seek);
		Chronometer chr=(Chronometer) findViewById(R.id.chr);

		// Each tick reads the player position and shows it as whole seconds; for example 125400 ms
		// gives cur 125, which shows as "02:05" and sets the seek bar to 125.
		Chronometer.OnChronometerTickListener lstnr= new Chronometer.OnChronometerTickListener(){

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				final TextView lbl=(TextView) findViewById(R.id.txtTimer3);
				SeekBar sk=(SeekBar) findViewById(R.id.Seek);

				cur=mp.getCurrentPosition()/1000;
				lbl.setText(tm2str(cur));
				sk.setProgress(cur);


				// Ticks come about once a second, so the track counts as finished once it is
				// within 400 ms of its end, not only at the exact end.
				if(mp.getDuration()-mp.getCurrentPosition()<=400){
					if(listplay){
						if(playing<85){
							playing++;
							playAu();
						}else {
							playing=56;
							playAu();
						}
					}
					// nextInt(30) gives 0..29, so `playing` lands in 56..85, and the same track
					// can come up again. The toggle handlers clear listplay when shuffle is set,
					// and the reverse, so only one of these branches normally runs.
					if(shuffle){
						Random rnd=new Random();
						playing=rnd.nextInt(30)+56;
						playAu();

					}
				}
			}

		};
		chr.setOnChronometerTickListener(lstnr);
		// The seek bar counts in seconds; playAu sets its maximum to the track length.
		SeekBar.OnSeekBarChangeListener chn=new SeekBar.OnSeekBarChangeListener() {



			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only a drag by the user seeks. The tick's own setProgress calls arrive with
				// fromUser false, so they don't seek the player back into itself.
				if (fromUser){
					final int prg=seekBar.getProgress();
					// Seconds become milliseconds; a bar value of 90 seeks to 90000 ms.
					mp.seekTo(prg*1000);
				}
			}

		};
		sk.setOnSeekBarChangeListener(chn);
		// A long-press on the skip buttons changes the track, while a short click goes through
		// onMediaControl and seeks five seconds.
		View.OnLongClickListener longClick = new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				switch(v.getId()){
				// Forward wraps from 85 to 56, and backward wraps from 56 to 85.
				case R.id.forw3:
					if(playing<85){
						playing++;
					}else{
						playing=56;
					}break;
				case R.id.backw3:
					if(playing>56){
						playing--;
					}else{
						playing=85;
					}break;

				}
				playAu();
				return false;
			}

		};
		ImageButton bcw=(ImageButton) findViewById(R.id.backw3);
		bcw.setOnLongClickListener(longClick);
		ImageButton frw=(ImageButton) findViewById(R.id.forw3);
		frw.setOnLongClickListener(longClick);

		// jelve swaps the image of an ImageView, while jelve2 swaps the background of an
		// ImageButton; each gives a pressed look.
		jelve(R.id.close3, R.drawable.btn_close, R.drawable.btn_close_2);
		jelve(R.id.up3, R.drawable.btn_up, R.drawable.btn_up_2);
		jelve(R.id.menu3, R.drawable.btn_menu, R.drawable.btn_menu_2);
		jelve2(R.id.backw3, R.drawable.backward_btn, R.drawable.backward_btn_2);
		jelve2(R.id.stop3, R.drawable.stop_btn, R.drawable.stop_btn_2);
		jelve2(R.id.play3,R.drawable.play_btn, R.drawable.play_btn_2);
		jelve2(R.id.pause3, R.drawable.pause_btn, R.drawable.pause_btn_2);
		jelve2(R.id.forw3,R.drawable.forward_btn, R.drawable.forward_btn_2);
		

		// Marks each track row as downloaded or missing before the user picks one.
		CheckSongs();

		LinearLayout scr=(LinearLayout) findViewById(R.id.items3);
		Animation an=AnimationUtils.loadAnimation(this, R.anim.lay_in);
		scr.startAnimation(an);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Playback stops, and the player is released, when the screen is destroyed.
		mp.stop();
		mp.release();
	}


	public void jelve(int id,final int drwPic1,final int drwPic2){
		final ImageView btn=(ImageView) findViewById(id);
		// The pressed image shows only on ACTION_DOWN; any other action, even a move while the
		// finger is still down, puts drwPic1 back.
		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction()==MotionEvent.ACTION_DOWN){
					btn.setImageResource(drwPic2);
				}else{
					btn.setImageResource(drwPic1);
				}

				// Returning false lets the normal click and long-click handling still run.
				return false;
			}
		});
	}
	public void jelve2(int id,final int drwPic1,final int drwPic2){
		final ImageButton btn=(ImageButton) findViewById(id);
		btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction()==MotionEvent.ACTION_DOWN){
					btn.setBackgroundResource(drwPic2);
				}else{
					btn.setBackgroundResource(drwPic1);
				}

				return false;
			}
		});
	}
	/**
	 * Returning true without inflating anything gives an empty menu; the menu key works through
	 * onKeyDown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {

		switch(keycode) {

		// The menu key flips to the next panel, as menuBtnClick does, and the event still goes on
		// to super.
		case KeyEvent.KEYCODE_MENU:
			final ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
			fl.showNext();
			break;

		}

		return super.onKeyDown(keycode, e);
	}

	/**
	 * chkImages[i] is the status icon for filesName[i]; both arrays hold 30 entries, and
	 * CheckSongs walks them together.
	 */
	public int[] chkImages ={R.id.pg3img1,R.id.pg3img2,R.id.pg3img3,R.id.pg3img4,R.id.pg3img5,
			R.id.pg3img6,R.id.pg3img7,R.id.pg3img8,R.id.pg3img9,R.id.pg3img10,
			R.id.pg3img11,R.id.pg3img12,R.id.pg3img13,R.id.pg3img14,R.id.pg3img15,
			R.id.pg3img16,R.id.pg3img17,R.id.pg3img18,R.id.pg3img19,R.id.pg3img20,
			R.id.pg3img21,R.id.pg3img22,R.id.pg3img23,R.id.pg3img24,R.id.pg3img25,
			R.id.pg3img26,R.id.pg3img27,R.id.pg3img28,R.id.pg3img29,R.id.pg3img30};

	/**
	 * Paths relative to the "04 Mobile MP3" folder. They are the same strings that playAu chooses
	 * by `playing`.
	 */
	public String[] filesName={"/03 Sorood Daneshamoozi/001 fajr e javid.mp3","/03 Sorood Daneshamoozi/002 Khorshid e Azadi.mp3",
			"/03 Sorood Daneshamoozi/003 Mesleh Ghoncheh Bood An Rooz.mp3","/03 Sorood Daneshamoozi/004 Shahid.mp3","/03 Sorood Daneshamoozi/005 YekBar e Digar.mp3",
			"/03 Sorood Daneshamoozi/006 Emam.mp3","/03 Sorood Daneshamoozi/007 Ey Kowsar e Baharan.mp3","/03 Sorood Daneshamoozi/008 Ghab e Aksi az Emam.mp3","/03 Sorood Daneshamoozi/009 Aamad az karaneha.mp3","/03 Sorood Daneshamoozi/010 Ey Aalam Afrooz.mp3",
			"/03 Sorood Daneshamoozi/011 Faryad e Man o to.mp3","/03 Sorood Daneshamoozi/012 Karevan e Eshgh o Shoor.mp3","/03 Sorood Daneshamoozi/013 Mojdeh Ey Laleha.mp3","/03 Sorood Daneshamoozi/014 Parandehvar.mp3","/03 Sorood Daneshamoozi/015 SHOUGHE PARVAZ.mp3",
			"/03 Sorood Daneshamoozi/016 Vatan e Man.mp3","/03 Sorood Daneshamoozi/017 MAZHARE SHOJAAT.mp3","/03 Sorood Daneshamoozi/018 OMIDE MELLAT.mp3","/03 Sorood Daneshamoozi/019 ey ali roozegar.mp3","/03 Sorood Daneshamoozi/020 VELAYAT.mp3",
			"/03 Sorood Daneshamoozi/021 basiji.mp3","/03 Sorood Daneshamoozi/022 NAM AAVARAN.mp3","/03 Sorood Daneshamoozi/023 PISHGAMAN.mp3","/03 Sorood Daneshamoozi/024 AAYANDE SAZAN.mp3",
			"/03 Sorood Daneshamoozi/025 SOORATE PEYVANDE JAHAN.mp3","/03 Sorood Daneshamoozi/026 PARVARDEGAR.mp3",
			"/03 Sorood Daneshamoozi/027 NAMAZE ESHGH.mp3","/03 Sorood Daneshamoozi/028 KAABEYE CHASHM ENTEZARAN.mp3","/03 Sorood Daneshamoozi/029 MOALLEM.mp3","/03 Sorood Daneshamoozi/030 NOJAVANE FELESTIN.mp3"};

	/**
	 * Calls getOurPath on every check, so the storage scan runs again and a folder created by a
	 * download is found.
	 */
	public void CheckSongs(){
		for(int i=0;i<filesName.length;i++){
			File f=new File(getOurPath()+"/04 Mobile MP3"+filesName[i]);
			if(f.exists()){
				((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.green_tick);
			}else{
				((ImageView) findViewById(chkImages[i])).setImageResource(R.drawable.download);
			}
		}
	}

	/**
	 * Stops the old player, picks the path and title from `playing`, then either plays the local
	 * file or, if there is none, asks whether to download or stream it.
	 */
	public void playAu(){
		final SeekBar sk=(SeekBar) findViewById(R.id.Seek);
		final TextView tx=(TextView) findViewById(R.id.playing);
		String txt="در حال پخش : ";
		// Default path for a `playing` value outside 56..85; in that case no title is added to the
		// label.
		playingTrackFileAddress ="/03 Sorood Daneshamoozi/001 fajr e javid.mp3";
		// The old player is stopped and released before the track is chosen, so playback halts
		// even when the new track turns out to be missing.
		mp.stop();
		mp.release();
		// Case N sets track (N - 55): its path and the title from string gp3tr(N - 55); 70, for
		// example, gives track 015.
		switch(playing){
		case 56: playingTrackFileAddress ="/03 Sorood Daneshamoozi/001 fajr e javid.mp3";txt+=getResources().getString(R.string.gp3tr1);
		break;
		case 57:  playingTrackFileAddress ="/03 Sorood Daneshamoozi/002 Khorshid e Azadi.mp3";txt+=getResources().getString(R.string.gp3tr2);	
		break;
		case 58: playingTrackFileAddress ="/03 Sorood Daneshamoozi/003 Mesleh Ghoncheh Bood An Rooz.mp3";txt+=getResources().getString(R.string.gp3tr3);
			break;
			case 59: playingTrackFileAddress ="/03 Sorood Daneshamoozi/004 Shahid.mp3";txt+=getResources().getString(R.string.gp3tr4);
			break;
			case 60: playingTrackFileAddress ="/03 Sorood Daneshamoozi/005 YekBar e Digar.mp3";txt+=getResources().getString(R.string.gp3tr5);
			break;
			case 61: playingTrackFileAddress ="/03 Sorood Daneshamoozi/006 Emam.mp3";txt+=getResources().getString(R.string.gp3tr6);
			break;
			case 62: playingTrackFileAddress ="/03 Sorood Daneshamoozi/007 Ey Kowsar e Baharan.mp3";txt+=getResources().getString(R.string.gp3tr7);
			break;
			case 63: playingTrackFileAddress ="/03 Sorood Daneshamoozi/008 Ghab e Aksi az Emam.mp3";txt+=getResources().getString(R.string.gp3tr8);
			break;
			case 64: playingTrackFileAddress ="/03 Sorood Daneshamoozi/009 Aamad az karaneha.mp3";txt+=getResources().getString(R.string.gp3tr9);
			break;
			case 65: playingTrackFileAddress ="/03 Sorood Daneshamoozi/010 Ey Aalam Afrooz.mp3";txt+=getResources().getString(R.string.gp3tr10);
			break;
			case 66: playingTrackFileAddress ="/03 Sorood Daneshamoozi/011 Faryad e Man o to.mp3";txt+=getResources().getString(R.string.gp3tr11);
			break;
			case 67: playingTrackFileAddress ="/03 Sorood Daneshamoozi/012 Karevan e Eshgh o Shoor.mp3";txt+=getResources().getString(R.string.gp3tr12);
			break;
			case 68: playingTrackFileAddress ="/03 Sorood Daneshamoozi/013 Mojdeh Ey Laleha.mp3";txt+=getResources().getString(R.string.gp3tr13);
			break;
			case 69: playingTrackFileAddress ="/03 Sorood Daneshamoozi/014 Parandehvar.mp3";txt+=getResources().getString(R.string.gp3tr14);
			break;
			case 70: playingTrackFileAddress ="/03 Sorood Daneshamoozi/015 SHOUGHE PARVAZ.mp3";txt+=getResources().getString(R.string.gp3tr15);
			break;
			case 71: playingTrackFileAddress ="/03 Sorood Daneshamoozi/016 Vatan e Man.mp3";txt+=getResources().getString(R.string.gp3tr16);
			break;
			case 72: playingTrackFileAddress ="/03 Sorood Daneshamoozi/017 MAZHARE SHOJAAT.mp3";txt+=getResources().getString(R.string.gp3tr17);
			break;
			case 73: playingTrackFileAddress ="/03 Sorood Daneshamoozi/018 OMIDE MELLAT.mp3";txt+=getResources().getString(R.string.gp3tr18);
			break;
			case 74: playingTrackFileAddress ="/03 Sorood Daneshamoozi/019 ey ali roozegar.mp3";txt+=getResources().getString(R.string.gp3tr19);
			break;
			case 75: playingTrackFileAddress ="/03 Sorood Daneshamoozi/020 VELAYAT.mp3";txt+=getResources().getString(R.string.gp3tr20);
			break;
			case 76: playingTrackFileAddress ="/03 Sorood Daneshamoozi/021 basiji.mp3";txt+=getResources().getString(R.string.gp3tr21);
			break;
			case 77: playingTrackFileAddress ="/03 Sorood Daneshamoozi/022 NAM AAVARAN.mp3";txt+=getResources().getString(R.string.gp3tr22);
			break;
			case 78: playingTrackFileAddress ="/03 Sorood Daneshamoozi/023 PISHGAMAN.mp3";txt+=getResources().getString(R.string.gp3tr23);
			break;
			case 79: playingTrackFileAddress ="/03 Sorood Daneshamoozi/024 AAYANDE SAZAN.mp3";txt+=getResources().getString(R.string.gp3tr24);
			break;
			case 80: playingTrackFileAddress ="/03 Sorood Daneshamoozi/025 SOORATE PEYVANDE JAHAN.mp3";txt+=getResources().getString(R.string.gp3tr25);
			break;
			case 81: playingTrackFileAddress ="/03 Sorood Daneshamoozi/026 PARVARDEGAR.mp3";txt+=getResources().getString(R.string.gp3tr26);
			break;
			case 82: playingTrackFileAddress ="/03 Sorood Daneshamoozi/027 NAMAZE ESHGH.mp3";txt+=getResources().getString(R.string.gp3tr27);
			break;
			case 83: playingTrackFileAddress ="/03 Sorood Daneshamoozi/028 KAABEYE CHASHM ENTEZARAN.mp3";txt+=getResources().getString(R.string.gp3tr28);
			break;
			case 84: playingTrackFileAddress ="/03 Sorood Daneshamoozi/029 MOALLEM.mp3";txt+=getResources().getString(R.string.gp3tr29);
			break;
			case 85: playingTrackFileAddress ="/03 Sorood Daneshamoozi/030 NOJAVANE FELESTIN.mp3";txt+=getResources().getString(R.string.gp3tr30);
			break;
		}
		// Final copies for the dialog listeners below, which cannot capture the changing field.
		final String pth2=playingTrackFileAddress;
		final String Text = txt;

		// A new player starts idle, so the streaming branch can still give it a data source later.
		mp=new MediaPlayer();
		{
			try {
				File tmFile=new File(path1+"/04 Mobile MP3"+playingTrackFileAddress);
				if(tmFile.exists()){
					mp.setDataSource(path1+"/04 Mobile MP3"+playingTrackFileAddress);
					// prepare() is synchronous, so duration and start are valid right after it.
					mp.prepare();
					// Milliseconds become seconds for the bar; 185000 ms sets the maximum to 185.
					dur=mp.getDuration()/1000;
					sk.setMax(dur);
					sk.setProgress(0);
					mp.start();
					// Looping belongs to each player instance, so the repeat toggle is applied
					// again to the new one.
					final ToggleButton rep=(ToggleButton) findViewById(R.id.rep3);
					if(rep.isChecked()){
						mp.setLooping(true);
					}else{
						mp.setLooping(false);
					}
					// Adds the total time to the label, for example "(03:05)".
					txt+="("+tm2str(mp.getDuration()/1000)+")";
					tx.setText(txt);		
					Chronometer ch=(Chronometer) findViewById(R.id.chr);
					// Starts the ticks that drive the bar, the label and the end-of-track
					// handling.
					ch.start();
				}else{
					// the track is not stored locally: offer download or web playback. Nothing plays
					// until the dialog is answered, so the timer stops ticking.
					((Chronometer) findViewById(R.id.chr)).stop();
					// The positive button downloads, the neutral button streams from the web, and
					// the negative button only closes the dialog.
					new AlertDialog.Builder(this)
					.setTitle("پیغام")
					.setMessage("محل صوت یافت نشد...!")
					.setPositiveButton("دانلود", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							// The background task reads this field, so it has to be set before
							// startDownload.
							OutPutFileAddress = getOurPath()+"/04 Mobile MP3"+pth2;
							String  url = "http://downloads.example/android/Enfejar%20Noor"+pth2;
							// Spaces in the track path become %20; the folder part of the URL is
							// already encoded.
							url = url.replaceAll(" ", "%20");
							startDownload(url);
						}
					}).setNeutralButton("پخش از وب", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								String url = "http://downloads.example/android/Enfejar%20Noor"+pth2;
								url = url.replaceAll(" ", "%20");
								// Uses the idle player made above. Setup follows the local branch,
								// but the source is the URL.
								mp.setDataSource(url);
								mp.prepare();
								dur=mp.getDuration()/1000;
								sk.setMax(dur);
								sk.setProgress(0);
								mp.start();
								final ToggleButton rep=(ToggleButton) findViewById(R.id.rep3);
								if(rep.isChecked()){
									mp.setLooping(true);
								}else{
									mp.setLooping(false);
								}
								tx.setText(Text+"("+tm2str(mp.getDuration()/1000)+")");
								Chronometer ch=(Chronometer) findViewById(R.id.chr);
								ch.start();
							} catch (IOException | IllegalArgumentException | IllegalStateException e) {
							}
						}
					}).setNegativeButton("بیخیال", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).show();
			}
			} catch (IOException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalStateException e) {
			}
		}
	}

	/**
	 * Formats seconds as mm:ss with two digits each: 125 gives "02:05", and minutes go past 59, so
	 * 3725 gives "62:05".
	 */
	public String tm2str(int tm){
		String min=String.valueOf(tm/60);
		String sec=String.valueOf(tm%60);
		if(Integer.parseInt(min)<10){
			min="0"+min;
		}
		if(Integer.parseInt(sec)<10){
			sec="0"+sec;
		}
		return min+":"+sec;
	}
	/**
	 * Click handler for the transport buttons. Each case acts on the current player without
	 * rebuilding it.
	 */
	public void onMediaControl(View v) {
		switch (v.getId()) {
		// Resumes from the current position; it does nothing if the player is already playing.
		case R.id.play3:  
			//start playing
			if (!mp.isPlaying()) {
				mp.start();

			}
			break;

		case R.id.pause3:
			//pause the media player
			mp.pause();
			break;
		// Stop rewinds and pauses without releasing, so play starts the same track again from 0.
		case R.id.stop3:
			//stop the media player
			mp.seekTo(0);
			mp.pause();
			break;
		// Shares the current track's local file through a chooser; a streamed track has no file,
		// so it gets the toast.
		case R.id.share3:
			File tmFile=new File(path1+"/04 Mobile MP3"+playingTrackFileAddress);
			if(tmFile.exists()){
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				Uri screenshotUri = Uri.fromFile(tmFile);
				sharingIntent.setType("audio/*");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "اشتراک صوت در حال پخش"));
			}else{
				Toast.makeText(this, "محل فایل یافت نشد!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.backw3:
			//move backward for 5 seconds
			if (mp.isPlaying()) {
				int cp=mp.getCurrentPosition()-5000;
				mp.seekTo(cp);
			}
			break;
		case R.id.forw3:
			//move forward for 5 seconds
			if (mp.isPlaying()) {
				int cp=mp.getCurrentPosition()+5000;
				mp.seekTo(cp);
			}
			break;
		}
	}

	/**
	 * Track row pgtrN sets `playing` to 55 + N, so pg3tr1 is 56 and pg3tr30 is 85.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.pg3tr1: playing=56;playAu();
		break;
		case R.id.pg3tr2: playing=57;playAu();
		break;
		case R.id.pg3tr3: playing=58;playAu();
		break;
		case R.id.pg3tr4: playing=59;playAu();
		break;
		case R.id.pg3tr5: playing=60;playAu();
		break;
		case R.id.pg3tr6: playing=61;playAu();
		break;
		case R.id.pg3tr7: playing=62;playAu();
		break;
		case R.id.pg3tr8: playing=63;playAu();
		break;
		case R.id.pg3tr9: playing=64;playAu();
		break;
		case R.id.pg3tr10: playing=65;playAu();
		break;
		case R.id.pg3tr11: playing=66;playAu();
		break;
		case R.id.pg3tr12: playing=67;playAu();
		break;
		case R.id.pg3tr13: playing=68;playAu();
		break;
		case R.id.pg3tr14: playing=69;playAu();
		break;
		case R.id.pg3tr15: playing=70;playAu();
		break;
		case R.id.pg3tr16: playing=71;playAu();
		break;
		case R.id.pg3tr17: playing=72;playAu();
		break;
		case R.id.pg3tr18: playing=73;playAu();
		break;
		case R.id.pg3tr19: playing=74;playAu();
		break;
		case R.id.pg3tr20: playing=75;playAu();
		break;
		case R.id.pg3tr21: playing=76;playAu();
		break;
		case R.id.pg3tr22: playing=77;playAu();
		break;
		case R.id.pg3tr23: playing=78;playAu();
		break;
		case R.id.pg3tr24: playing=79;playAu();
		break;
		case R.id.pg3tr25: playing=80;playAu();
		break;
		case R.id.pg3tr26: playing=81;playAu();
		break;
		case R.id.pg3tr27: playing=82;playAu();
		break;
		case R.id.pg3tr28: playing=83;playAu();
		break;
		case R.id.pg3tr29: playing=84;playAu();
		break;
		case R.id.pg3tr30: playing=85;playAu();
		break;
		}
	}
	public void menuBtnClick(View v){
		final ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		// Moves to the next panel of the menu flipper.
		fl.showNext();
	}
	public void btnUpClick(View v){
		final ViewFlipper fl = (ViewFlipper) findViewById(R.id.menu_fliper);
		// Moves back to the previous panel.
		fl.showPrevious();
	}

	/**
	 * Keeps repeat, list and shuffle exclusive: switching repeat on clears list mode or else
	 * shuffle, then sets looping on the current player.
	 */
	public void repeatClick(View v){
		final ToggleButton rep=(ToggleButton) findViewById(R.id.rep3);
		final ToggleButton lst=(ToggleButton) findViewById(R.id.list3);
		final ToggleButton shuf=(ToggleButton) findViewById(R.id.shuf3);
		if(rep.isChecked()){
			if(listplay){
				listplay=false;
				lst.setChecked(false);
			}
			else if(shuffle){
				shuffle=false;
				shuf.setChecked(false);
			}
			mp.setLooping(true);
		}else{
			mp.setLooping(false);
		}

	}
	public void onshufClick(View v){
		ToggleButton rep=(ToggleButton) findViewById(R.id.rep3);
		ToggleButton lst=(ToggleButton) findViewById(R.id.list3);
		ToggleButton shuf=(ToggleButton) findViewById(R.id.shuf3);
		// Switching shuffle on clears list mode or, failing that, repeat; repeat state is read
		// from the player's looping flag.
		if(shuf.isChecked()){
			if(listplay){
				listplay=false;
				lst.setChecked(false);
			}
			else if(mp.isLooping()){
				mp.setLooping(false);
				rep.setChecked(false);
			}
			shuffle=true;
		}
		else {shuffle=false;}
	}
	public void onlistClick(View v){
		ToggleButton rep=(ToggleButton) findViewById(R.id.rep3);
		ToggleButton lst=(ToggleButton) findViewById(R.id.list3);
		ToggleButton shuf=(ToggleButton) findViewById(R.id.shuf3);
		// Switching list mode on clears repeat or else shuffle before it sets listplay.
		if(lst.isChecked()){
			if(mp.isLooping()){
				mp.setLooping(false);
				rep.setChecked(false);
			}
			else if(shuffle){
				shuffle=false;
				shuf.setChecked(false);
			}
			listplay=true;


		}else{listplay=false;}

	}


	public void closeClick(View v){
		// Finishing the activity leads to onDestroy, which releases the player.
		this.finish();
	}

	public void clicktest(View v) {
	}
	/**
	 * Looks for a folder named "04 mobile mp3", in any letter case, at the top of external storage
	 * or one level down, and returns the folder that contains it. When nothing matches, or the root
	 * cannot be listed, it returns the root, where a download then makes the folder.
	 */
	public String getOurPath(){
		File strg=new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		// list() returns null when the root can't be read; the loop condition then skips the
		// search.
		String names[]=strg.list();
		for(int i=0; names!=null && i<names.length;i++){
			if(names[i].toLowerCase().equals("04 mobile mp3")){
				return Environment.getExternalStorageDirectory().getAbsolutePath();
			}else{
				// Each entry that doesn't match is listed one level down. Plain files give null
				// and are skipped, so the first match in listing order wins.
				File temp=new File(strg.toString()+"/"+names[i]);
				String subNames[]=temp.list();
				if(subNames!=null){
					for(int j=0;j<subNames.length;j++){
						if(subNames[j].toLowerCase().equals("04 mobile mp3")){
							return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+names[i];
						}
					}
				}
			}
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	/**
	 * Id of the managed progress dialog. showDialog builds it through onCreateDialog and shows it
	 * again on later downloads.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	private ProgressDialog mProgressDialog;

	/**
	 * Full local target path for a download, set by the dialog just before the task starts.
	 */
	public String OutPutFileAddress = "";

	private void startDownload(String URL) {

		new DownloadFileAsync().execute(URL);
	}

	/**
	 * The task takes a URL string, reports progress as percentage strings, and returns null on
	 * success or the exception text on failure.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the download begins.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// The length sets the percentage; for a 2,000,000-byte file, 500,000 bytes read
				// gives 25.
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

				// The body comes from a fresh url.openStream(); the first connection only supplies
				// the length.
				InputStream input = new BufferedInputStream(url.openStream());
				// Creates the "04 Mobile MP3" path, with any missing parent folders, when it
				// doesn't exist yet.
				new File(OutPutFileAddress).getParentFile().mkdirs();
           		OutputStream output = new FileOutputStream(OutPutFileAddress);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// total is a long, so total * 100 stays in range for large files before the
					// cast to int.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}

				// The file is flushed and closed before CheckSongs runs, so the tick appears only
				// for a complete file.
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
				return e.toString();
			}
			return null;

		}
		/**
		 * Runs on the UI thread and turns the percentage string back into the bar value.
		 */
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC",progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String error) {
			// The dialog closes in both cases; only a non-null error string shows the failure
			// toast.
			dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			if(error!=null)
				Toast.makeText(Pg4.this, "دانلود انجام نشد!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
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

}
