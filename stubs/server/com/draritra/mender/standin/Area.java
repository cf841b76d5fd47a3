// Stand-in for the back end api.online.example/c: the actions of one area of the app.
package com.draritra.mender.standin;

/**
 * One area of the app (login, register, mine, orders, missions, ...) adds its actions here. A new
 * area is a new class listed in Areas.ALL.
 */
public interface Area {
	void register(Api api);
}
