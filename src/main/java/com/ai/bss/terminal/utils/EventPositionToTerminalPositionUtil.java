/*
 * Copies the location attributes of an event position onto a terminal position, overwriting eight
 * of the terminal's fields with the event's values.
 */
package com.ai.bss.terminal.utils;

import com.ai.bss.terminal.event.model.EventPosition;
import com.ai.bss.terminal.model.TerminalPosition;

public class EventPositionToTerminalPositionUtil {

	/**
	 * Fills in and returns the same position object it is given, whose other fields keep their
	 * previous values; a null argument throws NullPointerException at the first setter call.
	 */
	public static TerminalPosition EventPositionToTerminalPosition(TerminalPosition position, EventPosition positionModel) {
		position.setUpPositionId(positionModel.getUpPositionId());
		position.setPositionSpecId(positionModel.getPositionSpecId());
		position.setPositionName(positionModel.getPositionName());
		position.setPositionType(positionModel.getPositionType());
		position.setLatitude(positionModel.getLatitude());
		position.setLongitude(positionModel.getLongitude());
		position.setHeight(positionModel.getHeight());
		position.setMapType(positionModel.getMapType());
		return position;
	}

}
