/*
 * Draws everything by handing the canvas to the static drawScreen of the hosting activity, game or
 * SuperYatzy, and loads that activity's resources on the first construction only.
 */
package dk.jaldetor.SuperYatzy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// The view that R.layout.main holds as game_area: everything is drawn on it.
public class GameView extends View {
	/**
	 * Static, so the flags outlive each view instance and later inflations skip loading.
	 */
	private static boolean bitmapsLoaded = false;
	private static boolean gameLoaded = false;

	private final Paint paint = new Paint();

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any other context falls to the SuperYatzy branch.
		if (context instanceof game) {
			if (!gameLoaded) {
				game.loadResources(context);
				gameLoaded = true;
			}
		} else if (!bitmapsLoaded) {
			SuperYatzy.loadBitmaps(context);
			bitmapsLoaded = true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getContext() instanceof game)
			game.drawScreen(canvas, paint);
		else
			SuperYatzy.drawScreen(canvas, paint);
	}
}
