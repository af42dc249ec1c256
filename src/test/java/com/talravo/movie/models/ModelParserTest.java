package com.talravo.movie.models;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class ModelParserTest {

	@Test
	public void regionListIsParsedFromTheResultArray() {
		ArrayList<RegionList> regions = RegionList.paser(
				"{\"result\":[{\"cityid\":\"1\",\"regionname\":\"East\"},{\"cityid\":\"1\",\"regionname\":\"West\"}]}");
		assertEquals(2, regions.size());
		assertEquals("West", regions.get(1).regionname);
		assertEquals("1", regions.get(0).cityid);
	}
}
