package com.talravo.movie.models;

//组标识
public class ShortCommentTag {
}
