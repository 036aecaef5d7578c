package com.quaranor.video.maker.inapp;

public class Purchase {
}
