package ca.syberia.util;

/** Fixed interval tick to an arbitrary loop */
public abstract class LoopRunner extends Runner {

	private static final int TICK_INTERVAL = 1000;
	private static final int WDG_LOOP_TIMEOUT = 60;

	public LoopRunner( String name ) {
		super( name );
	}

	protected void open(){}

	protected void close(){}

	protected void tick(){}

	protected abstract void body();

	public final void run() {
		// The watchdog is re-armed before open and on every pass, so each body call starts with a
		// fresh timeout.
		setWdgTimeout( WDG_LOOP_TIMEOUT );
		open();
		long now = System.currentTimeMillis();
		long nextTick = now + TICK_INTERVAL;
		while( stayAlive ) {
			setWdgTimeout( WDG_LOOP_TIMEOUT );
			body();
			long current = System.currentTimeMillis();
			// tick once the interval has elapsed or the clock went backwards
			if(( current >= now ) && ( current < nextTick )) {
				continue;
			}
			now = current;
			nextTick = now + TICK_INTERVAL;
			// tick only runs after body returns, so a slow body delays ticks.
			tick();
		}
		// Reached only once stayAlive goes false; an exception from body skips it.
		close();	
	}
}
