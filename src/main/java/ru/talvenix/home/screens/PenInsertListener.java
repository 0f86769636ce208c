package ru.talvenix.home.screens;

/**
 * Told by the pen-insert helper whether the stylus is in; the status icon shows it.
 */
final class PenInsertListener implements com.samsung.a.a.a.a.b {
    final HomeFragment fragment;

    PenInsertListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(boolean inserted) {
        fragment.stylusInserted = inserted;
        fragment.updateStatusIcon();
    }
}
