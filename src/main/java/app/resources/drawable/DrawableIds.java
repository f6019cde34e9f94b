/*
 * Maps drawable names to fixed int ids through public static final fields of one final class, with
 * no methods and no mutable state. Most ids are compile-time constants set inside the single field
 * declaration. Seven are blank finals that the static initializer assigns once, so their values
 * exist only after DrawableIds has been initialized. Values rise strictly in declaration order,
 * from 0x7f070006 to 0x7f070144, so no two names share an id.
 */
package app.resources.drawable;

/** Contains pre-defined values to access Android drawables.**/
public final class DrawableIds
{
	/**
	 * One declaration statement lists every field. A name followed by = is given a constant
	 * expression, which makes it a compile-time constant. Such a value is copied into each class
	 * that reads it, so a change takes effect there only after that class is recompiled, and it
	 * can serve as a switch case label or an annotation element. A name with no initializer is a
	 * blank final, and the static block must assign it exactly once or compilation fails. Keep new
	 * names in ascending order, as in avd_hide_password at 0x7f07005c followed by
	 * avd_show_password at 0x7f07005e.
	 */
	public static final int
	abc_ab_share_pack_mtrl_alpha=                             0x7f070006,
	abc_action_bar_item_background_material=                  0x7f070007,
	abc_btn_borderless_material=                              0x7f070008,
	abc_btn_check_material=                                   0x7f070009,
	abc_btn_check_material_anim=                              0x7f07000a,
	abc_btn_check_to_on_mtrl_000=                             0x7f07000b,
	abc_btn_check_to_on_mtrl_015=                             0x7f07000c,
	abc_btn_colored_material=                                 0x7f07000d,
	abc_btn_default_mtrl_shape=                               0x7f07000e,
	abc_btn_radio_material=                                   0x7f07000f,
	abc_btn_radio_material_anim=                              0x7f070010,
	abc_btn_radio_to_on_mtrl_000=                             0x7f070011,
	abc_btn_radio_to_on_mtrl_015=                             0x7f070012,
	abc_btn_switch_to_on_mtrl_00001=                          0x7f070013,
	abc_btn_switch_to_on_mtrl_00012=                          0x7f070014,
	abc_cab_background_internal_bg=                           0x7f070015,
	abc_cab_background_top_material=                          0x7f070016,
	abc_cab_background_top_mtrl_alpha=                        0x7f070017,
	abc_control_background_material=                          0x7f070018,
	abc_dialog_material_background=                           0x7f070019,
	abc_edit_text_material=                                   0x7f07001a,
	abc_ic_ab_back_material=                                  0x7f07001b,
	abc_ic_arrow_drop_right_black_24dp=                       0x7f07001c,
	abc_ic_clear_material=                                    0x7f07001d,
	abc_ic_commit_search_api_mtrl_alpha=                      0x7f07001e,
	abc_ic_go_search_api_material=                            0x7f07001f,
	abc_ic_menu_copy_mtrl_am_alpha=                           0x7f070020,
	abc_ic_menu_cut_mtrl_alpha=                               0x7f070021,
	abc_ic_menu_overflow_material=                            0x7f070022,
	abc_ic_menu_paste_mtrl_am_alpha=                          0x7f070023,
	abc_ic_menu_selectall_mtrl_alpha=                         0x7f070024,
	abc_ic_menu_share_mtrl_alpha=                             0x7f070025,
	abc_ic_search_api_material=                               0x7f070026,
	abc_ic_star_black_16dp=                                   0x7f070027,
	abc_ic_star_black_36dp=                                   0x7f070028,
	abc_ic_star_black_48dp=                                   0x7f070029,
	abc_ic_star_half_black_16dp=                              0x7f07002a,
	abc_ic_star_half_black_36dp=                              0x7f07002b,
	abc_ic_star_half_black_48dp=                              0x7f07002c,
	abc_ic_voice_search_api_material=                         0x7f07002d,
	abc_item_background_holo_dark=                            0x7f07002e,
	abc_item_background_holo_light=                           0x7f07002f,
	abc_list_divider_material=                                0x7f070030,
	abc_list_divider_mtrl_alpha=                              0x7f070031,
	abc_list_focused_holo=                                    0x7f070032,
	abc_list_longpressed_holo=                                0x7f070033,
	abc_list_pressed_holo_dark=                               0x7f070034,
	abc_list_pressed_holo_light=                              0x7f070035,
	abc_list_selector_background_transition_holo_dark=         0x7f070036,
	abc_list_selector_background_transition_holo_light=        0x7f070037,
	abc_list_selector_disabled_holo_dark=                     0x7f070038,
	abc_list_selector_disabled_holo_light=                    0x7f070039,
	abc_list_selector_holo_dark=                              0x7f07003a,
	abc_list_selector_holo_light=                             0x7f07003b,
	abc_menu_hardkey_panel_mtrl_mult=                         0x7f07003c,
	abc_popup_background_mtrl_mult=                           0x7f07003d,
	abc_ratingbar_indicator_material=                         0x7f07003e,
	abc_ratingbar_material=                                   0x7f07003f,
	abc_ratingbar_small_material=                             0x7f070040,
	abc_scrubber_control_off_mtrl_alpha=                      0x7f070041,
	abc_scrubber_control_to_pressed_mtrl_000=                 0x7f070042,
	abc_scrubber_control_to_pressed_mtrl_005=                 0x7f070043,
	abc_scrubber_primary_mtrl_alpha=                          0x7f070044,
	abc_scrubber_track_mtrl_alpha=                            0x7f070045,
	abc_seekbar_thumb_material=                               0x7f070046,
	abc_seekbar_tick_mark_material=                           0x7f070047,
	abc_seekbar_track_material=                               0x7f070048,
	abc_spinner_mtrl_am_alpha=                                0x7f070049,
	abc_spinner_textfield_background_material=                0x7f07004a,
	abc_switch_thumb_material=                                0x7f07004b,
	abc_switch_track_mtrl_alpha=                              0x7f07004c,
	abc_tab_indicator_material=                               0x7f07004d,
	abc_tab_indicator_mtrl_alpha=                             0x7f07004e,
	abc_text_cursor_material=                                 0x7f07004f,
	abc_text_select_handle_left_mtrl_dark=                    0x7f070050,
	abc_text_select_handle_left_mtrl_light=                   0x7f070051,
	abc_text_select_handle_middle_mtrl_dark=                  0x7f070052,
	abc_text_select_handle_middle_mtrl_light=                 0x7f070053,
	abc_text_select_handle_right_mtrl_dark=                   0x7f070054,
	abc_text_select_handle_right_mtrl_light=                  0x7f070055,
	abc_textfield_activated_mtrl_alpha=                       0x7f070056,
	abc_textfield_default_mtrl_alpha=                         0x7f070057,
	abc_textfield_search_activated_mtrl_alpha=                0x7f070058,
	abc_textfield_search_default_mtrl_alpha=                  0x7f070059,
	abc_textfield_search_material=                            0x7f07005a,
	abc_vector_test=                                          0x7f07005b,
	avd_hide_password=                                        0x7f07005c,
	avd_show_password=                                        0x7f07005e,
	btn_checkbox_checked_mtrl=                                0x7f070061,
	btn_checkbox_checked_to_unchecked_mtrl_animation=         0x7f070062,
	btn_checkbox_unchecked_mtrl=                              0x7f070063,
	btn_checkbox_unchecked_to_checked_mtrl_animation=         0x7f070064,
	btn_radio_off_mtrl=                                       0x7f070065,
	btn_radio_off_to_on_mtrl_animation=                       0x7f070066,
	btn_radio_on_mtrl=                                        0x7f070067,
	btn_radio_on_to_off_mtrl_animation=                       0x7f070068,
	design_bottom_navigation_item_background=                 0x7f070088,
	design_fab_background=                                    0x7f070089,
	design_ic_visibility=                                     0x7f07008a,
	design_ic_visibility_off=                                 0x7f07008b,
	design_password_eye,
	design_snackbar_background=                               0x7f07008d,
	ic_clock_black_24dp=                                      0x7f0700a2,
	ic_keyboard_black_24dp=                                   0x7f0700ab,
	ic_mtrl_checked_circle=                                   0x7f0700ae,
	ic_mtrl_chip_checked_black=                               0x7f0700af,
	ic_mtrl_chip_checked_circle=                              0x7f0700b0,
	ic_mtrl_chip_close_circle=                                0x7f0700b1,
	material_cursor_drawable=                                 0x7f070105,
	material_ic_calendar_black_24dp,
	material_ic_clear_black_24dp=                             0x7f070107,
	material_ic_edit_black_24dp,
	material_ic_keyboard_arrow_left_black_24dp=               0x7f070109,
	material_ic_keyboard_arrow_next_black_24dp=               0x7f07010a,
	material_ic_keyboard_arrow_previous_black_24dp=           0x7f07010b,
	material_ic_keyboard_arrow_right_black_24dp=              0x7f07010c,
	material_ic_menu_arrow_down_black_24dp=                   0x7f07010d,
	material_ic_menu_arrow_up_black_24dp=                     0x7f07010e,
	mtrl_dialog_background=                                   0x7f07010f,
	mtrl_dropdown_arrow,
	mtrl_ic_arrow_drop_down,
	mtrl_ic_arrow_drop_up=                                    0x7f070112,
	mtrl_ic_cancel,
	mtrl_ic_error=                                            0x7f070114,
	mtrl_popupmenu_background=                                0x7f070115,
	mtrl_popupmenu_background_dark=                           0x7f070116,
	mtrl_tabs_default_indicator=                              0x7f070118,
	navigation_empty_icon,
	notification_action_background=                           0x7f07011b,
	notification_bg=                                          0x7f07011c,
	notification_bg_low=                                      0x7f07011d,
	notification_bg_low_normal=                               0x7f07011e,
	notification_bg_low_pressed=                              0x7f07011f,
	notification_bg_normal=                                   0x7f070120,
	notification_bg_normal_pressed=                           0x7f070121,
	notification_icon_background=                             0x7f070122,
	notification_template_icon_bg=                            0x7f070123,
	notification_template_icon_low_bg=                        0x7f070124,
	notification_tile_bg=                                     0x7f070125,
	notify_panel_notification_icon_bg=                        0x7f070126,
	test_custom_background=                                   0x7f07013d,
	tooltip_frame_dark=                                       0x7f070143,
	tooltip_frame_light=                                      0x7f070144;

	// These ids are assigned at class initialization, so they are not compile-time constants.
	static
	{
		// design_password_eye sits between design_ic_visibility_off at 0x7f07008b and
		// design_snackbar_background at 0x7f07008d, so 0x7f07008c keeps the sequence strictly
		// increasing. Because this field is assigned here rather than in its declaration, code
		// that reads it loads the value at run time. That read first triggers initialization of
		// DrawableIds, and the field cannot be used as a switch case label.
		design_password_eye=                                  0x7f07008c;
		// material_ic_calendar_black_24dp takes 0x7f070106, one above material_cursor_drawable at
		// 0x7f070105 and one below material_ic_clear_black_24dp at 0x7f070107. This keeps the id
		// order the same as the declaration order.
		material_ic_calendar_black_24dp=                      0x7f070106;
		// material_ic_edit_black_24dp takes 0x7f070108, which falls between
		// material_ic_clear_black_24dp (0x7f070107) and material_ic_keyboard_arrow_left_black_24dp
		// (0x7f070109). Giving it any value already listed would make two names share an id.
		material_ic_edit_black_24dp=                          0x7f070108;
		// mtrl_dropdown_arrow opens a run of three blank finals assigned here. With the next two
		// lines it fills 0x7f070110, 0x7f070111 and 0x7f070113 around mtrl_ic_arrow_drop_up, whose
		// constant 0x7f070112 is fixed in the declaration.
		mtrl_dropdown_arrow=                                  0x7f070110;
		// mtrl_ic_arrow_drop_down gets 0x7f070111, directly below its neighbour
		// mtrl_ic_arrow_drop_up at 0x7f070112. The pair therefore differs by exactly one.
		mtrl_ic_arrow_drop_down=                              0x7f070111;
		// mtrl_ic_cancel gets 0x7f070113, between mtrl_ic_arrow_drop_up (0x7f070112) and
		// mtrl_ic_error (0x7f070114). As with every line in this block, the assignment statement
		// may appear only once for this field.
		mtrl_ic_cancel=                                       0x7f070113;
		// navigation_empty_icon gets 0x7f07011a, which places it after mtrl_tabs_default_indicator
		// (0x7f070118) and before notification_action_background (0x7f07011b). No name here uses
		// 0x7f070119. Once this last assignment runs, all seven blank finals hold their ids and
		// class initialization is complete.
		navigation_empty_icon=                                0x7f07011a;
	}
}
