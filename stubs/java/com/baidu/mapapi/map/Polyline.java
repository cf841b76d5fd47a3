// Stand-in for the Baidu map SDK: a line overlay.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}
