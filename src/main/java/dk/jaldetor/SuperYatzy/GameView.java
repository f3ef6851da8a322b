package dk.jaldetor.SuperYatzy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// The view that R.layout.main holds as game_area: everything is drawn on it.
public class GameView extends View {
	private static boolean bitmapsLoaded = false;

	private final Paint paint = new Paint();

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!bitmapsLoaded) {
			SuperYatzy.loadBitmaps(context);
			bitmapsLoaded = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SuperYatzy.drawScreen(canvas, paint);
	}
}
