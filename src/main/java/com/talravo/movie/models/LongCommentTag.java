package com.talravo.movie.models;

//开始点评的标志位
public class LongCommentTag {
}
