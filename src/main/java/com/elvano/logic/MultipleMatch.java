/*
 * Groups several Match cell lists into one list.
 */
package com.elvano.logic;

import java.util.ArrayList;

public class MultipleMatch extends ArrayList<Match> {
	private static final long serialVersionUID = 1L;
}
