package dk.jaldetor.SuperYatzy;

// The game loop that SuperYatzy.onResume starts: one tick() per animation frame while the
// activity is running.
class StartupTask implements Runnable {
	// 50 ticks (rollArmTimer) make the one-second double-click window
	static final long TICK_MILLIS = 20;

	private final SuperYatzy activity;

	StartupTask(SuperYatzy activity) {
		this.activity = activity;
	}

	public void run() {
		while (activity.running) {
			activity.tick();
			try {
				Thread.sleep(TICK_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
