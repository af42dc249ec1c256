package com.talravo.movie.widget;

/**
 * Accepts every open or close request from a SwitchView by animating the switch to the requested
 * state.
 */
class SwitchViewCallbackAdapter implements SwitchView.OnStateChangedListener {
    final SwitchView view;
    SwitchViewCallbackAdapter(SwitchView view) {
        this.view = view;
    }
    @Override
    public void onOpenRequested(SwitchView view) {
        // Acts on the stored switch rather than the one passed in, so requests always go to the
        // switch this adapter was built with.
        this.view.setOpenedAnimated(true);
    }

    @Override
    public void onCloseRequested(SwitchView view) {
        this.view.setOpenedAnimated(false);
    }
}
