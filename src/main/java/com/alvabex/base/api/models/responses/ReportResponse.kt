/*
 * Answer type for reportErrorLink; it has no fields to read.
 */
package com.alvabex.base.api.models.responses

class ReportResponse
