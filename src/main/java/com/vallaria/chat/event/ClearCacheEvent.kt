package com.vallaria.chat.event

/**
 * The cache was cleared; the settings screen shows it.
 */
class ClearCacheEvent
