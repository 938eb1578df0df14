/*
 * Collects a URL, tag, headers, form parameters and optional files through chained setters. build
 * then turns them into a RequestCall carrying a POST request. With no files, the body is
 * URL-encoded form data. With at least one file, it becomes multipart/form-data, and each
 * parameter and each file is its own part. The url, tag, params and headers fields are inherited
 * from OkHttpRequestBuilder.
 */
package com.garvalio.baseframe.okhttp.builder;

import com.garvalio.baseframe.okhttp.request.RequestCall;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: POST表单，带文件时为multipart
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

	/**
	 * Every uploaded file part is sent with this generic binary type, whatever its real content
	 * is.
	 */
	private static final MediaType STREAM = MediaType.parse("application/octet-stream");

	private List<FileInput> files;

	@Override
	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	@Override
	public PostFormBuilder tag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public PostFormBuilder params(Map<String, String> params) {
		// Replaces any map built by addParams and keeps the caller's map by reference, so later
		// addParams calls write into that same map.
		this.params = params;
		return this;
	}

	@Override
	public PostFormBuilder addParams(String key, String val) {
		if (params == null) {
			// Created on first use as a LinkedHashMap, so parameters go out in insertion order;
			// putting a repeated key overwrites its earlier value.
			params = new LinkedHashMap<String, String>();
		}
		params.put(key, val);
		return this;
	}

	@Override
	public PostFormBuilder headers(Map<String, String> headers) {
		this.headers = headers;
		return this;
	}

	@Override
	public PostFormBuilder addHeader(String key, String val) {
		if (headers == null) {
			// Same lazy LinkedHashMap as for parameters; a repeated header name keeps only the
			// last value.
			headers = new LinkedHashMap<String, String>();
		}
		headers.put(key, val);
		return this;
	}

	/**
	 * @param files 上传的文件，null为无
	 */
	public PostFormBuilder files(List<FileInput> files) {
		this.files = files;
		return this;
	}

	@Override
	public RequestCall build() {
		Request.Builder builder = new Request.Builder().url(url).tag(tag);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		RequestBody body;
		// A null list and an empty list both lead here, giving a plain URL-encoded body with
		// content type application/x-www-form-urlencoded.
		if (files == null || files.isEmpty()) {
			FormEncodingBuilder form = new FormEncodingBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					form.add(entry.getKey(), entry.getValue());
				}
			}
			body = form.build();
		} else {
			// Without the FORM type, MultipartBuilder would use multipart/mixed, which form-upload
			// endpoints do not expect.
			MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					multipart.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}
			for (FileInput input : files) {
				// The part is named by key, and filename is the name reported to the server for
				// the upload; the file's bytes are read when the body is written.
				multipart.addFormDataPart(input.key, input.filename, RequestBody.create(STREAM, input.file));
			}
			body = multipart.build();
		}
		// Nothing is sent here; the request goes out only when RequestCall.execute is called.
		return new RequestCall(builder.post(body).build());
	}

	/**
	 * One file part: the form field name, the file name to report, and the local file to upload.
	 */
	public static class FileInput {
		public String key;
		public String filename;
		public File file;

		public FileInput(String key, String filename, File file) {
			this.key = key;
			this.filename = filename;
			this.file = file;
		}
	}
}
