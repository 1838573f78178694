package unnamed

/** Hears the share selection change: whether any channel now has a permission chosen. */
interface ShareSelectDeviceAdapterCallback {
    fun onSelectionChanged(isSelected: Boolean)
}
