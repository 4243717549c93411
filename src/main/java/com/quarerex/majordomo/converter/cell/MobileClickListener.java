package com.quarerex.majordomo.converter.cell;

/**
 * Dials the staff member's mobile number.
 */
class MobileClickListener extends PhoneClickListener {

	/**
	 * Adds no behaviour of its own: a click dials the number exactly as PhoneClickListener does.
	 */
	MobileClickListener(StaffCellBinder owner, String number) {
		super(owner, number);
	}
}
