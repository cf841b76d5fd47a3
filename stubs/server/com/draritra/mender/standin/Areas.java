// Stand-in for the back end api.online.example/c: the list of areas the server answers for.
package com.draritra.mender.standin;

/**
 * Every area of the stand-in server, one line each.
 */
final class Areas {
	static final Area[] ALL = {
			new CoreArea(),
			new RegArea(),
			new OrdersArea(),
			new MineArea(),
			new MissionArea(),
	};

	private Areas() {
	}
}
