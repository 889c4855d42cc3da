// Stand-in for the platform services' common service type: every deployed service is one.
package com.ralnoro.services;

public interface RemoteServiceInterface
{
}
