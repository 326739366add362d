package net.oblabex.regalias.client.util;

import com.google.gwt.user.client.Timer;

public abstract class TimeOblabexWidget extends OblabexWidget {
	Timer timer;

	@Override
	public void draw() {

		super.draw();		

	}

	/*
	 * Define acciones que se desean ejecutar cada vez que el objeto 'timer'
	 * programado se dispare
	 */

	public abstract void actionOnTimer();

	/**
	 * time is the period in milliseconds; actionOnTimer runs on every period until the timer is
	 * cancelled.
	 */
	public void implementTimer (int time){
		timer = new Timer() {

			@Override
			public void run() {
				actionOnTimer();
			}

		};
		timer.scheduleRepeating(time);		
	}
}
