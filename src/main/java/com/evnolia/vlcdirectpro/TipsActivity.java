/*
 * Steps through a series of tip screens, each pairing one image with one description string.
 * onCreate shows tip 1 and gives this activity to the next and close button listeners. showTip
 * swaps the image and text in place and records the number in currentTip.
 */
package com.evnolia.vlcdirectpro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TipsActivity extends Activity {

	/**
	 * The number of tips showTip has resources for. Values 1 to 8 each show a tip.
	 */
	int tipCount = 8;
	/**
	 * Zero until onCreate shows the first tip. After that it holds the last number passed to
	 * showTip.
	 */
	int currentTip = 0;
	
	
	/**
	 * A number outside 1 to 8 changes no views but is still stored in currentTip, so callers must
	 * keep the value in range or wrap it themselves.
	 */
	protected final void showTip(int tip){
		if (tip == 1){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_1);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_1));
		}
		if (tip == 2){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_2);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_2));
		}
		if (tip == 3){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_3);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_3));
		}
		if (tip == 4){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_4);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_4));
		}
		if (tip == 5){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_5);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_5));
		}
		if (tip == 6){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_6);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_6));
		}
		if (tip == 7){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_7);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_7));
		}
		if (tip == 8){
		    ImageView imageView = (ImageView) findViewById(R.id.tip_image);
		    imageView.setImageResource(R.drawable.tip_8);
		    
		    TextView textView = (TextView) findViewById(R.id.tip_description);
		    textView.setText(getString(R.string.tip_8));
		}		
		
		currentTip = tip;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        
        // The layout must already be set, because showTip finds its views by id in it.
        showTip(1);
        
        Button nextTip = (Button) findViewById(R.id.next_tip);
        // The next-tip listener is given this activity, so it can read currentTip and tipCount.
        nextTip.setOnClickListener(new NextTipClickListener(TipsActivity.this));

        Button closeTip = (Button) findViewById(R.id.close_tips);
        closeTip.setOnClickListener(new FinishClickListener(TipsActivity.this));
        }

    
    
}
