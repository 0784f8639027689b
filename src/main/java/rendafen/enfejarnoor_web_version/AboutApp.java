/*
 * Shows the about screen, where two image buttons swap to a pressed drawable while touched, a back
 * handler closes the activity and a credits handler opens a dialog. The handlers take the clicked
 * View, the signature used for layout click bindings.
 */
package rendafen.enfejarnoor_web_version;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AboutApp extends Activity {
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		
        //animations
        jelve(R.id.abt_back, R.drawable.btn_abt_bck,  R.drawable.btn_abt_bck_2);
        jelve(R.id.abt_crt, R.drawable.btn_abt_crt,  R.drawable.btn_abt_crt_2);
 }
	
	/**
	 * Shows drwPic2 on ACTION_DOWN and drwPic1 on any other action, so a move or cancel also
	 * restores the normal image.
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
		         // Returning false leaves the touch unconsumed, so the view's own click handling
		         // still runs.
		         return false;
		     }
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_about_app, menu);
		return true;
	}
	//back
	public void mbBack(View v)
	{
		finish();
	}
	//credit click
	public void mbCrt(View v)
	{
		 new AlertDialog.Builder(this)

         .setTitle("سازندگان")
         .setMessage(R.string.crt)
         .setNeutralButton("تأیید", new DialogInterface.OnClickListener() {
             // Empty body: the neutral button only closes the dialog.
             public void onClick(DialogInterface dialog, int which) {

            }
         })
         .show();
	}

}
