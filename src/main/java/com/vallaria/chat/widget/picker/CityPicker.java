package com.vallaria.chat.widget.picker;

/**
 * The city picker of the profile editor. The editor only keeps a field of this type and never
 * opens it, so it has no members yet.
 */
public class CityPicker {
}
