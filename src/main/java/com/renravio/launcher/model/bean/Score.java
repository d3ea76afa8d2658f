/*
 * Serializable holder for a single integer score.
 */
package com.renravio.launcher.model.bean;

import java.io.Serializable;

public class Score implements Serializable {

    public int score;
}
