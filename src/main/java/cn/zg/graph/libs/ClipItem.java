/*
 * A plain mutable record of one effect item with no behaviour of its own. Its matrix is created
 * once, together with the item.
 */
package cn.zg.graph.libs;

import android.graphics.Matrix;

/**
 * One falling item of an effect: its bitmap index, place, speed, turn, life and alpha.
 */
public class ClipItem {
	public int id;
	public float rate;
	public boolean spe;
	public float ax;
	public float ay;
	public int life;
	public float xpoint;
	public float ypoint;
	public float xspeed;
	public float yspeed;
	public float ratation;
	public int add_rota;
	public boolean istouched;
	// 0 means faded out
	public int alpha = 255;
	public Matrix matrix = new Matrix();
}
