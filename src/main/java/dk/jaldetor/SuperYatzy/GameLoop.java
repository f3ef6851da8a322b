package dk.jaldetor.SuperYatzy;

// The game loop that game.onResume starts: one tick() per animation frame while the activity is
// running, then the ready flag that game.onPause waits for.
class GameLoop implements Runnable {
	private final game activity;

	GameLoop(game activity) {
		this.activity = activity;
		activity.ready = false;
	}

	public void run() {
		while (activity.running) {
			activity.tick();
			try {
				Thread.sleep(StartupTask.TICK_MILLIS);
			} catch (InterruptedException e) {
				break;
			}
		}
		activity.ready = true;
	}
}
