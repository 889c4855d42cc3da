// Stand-in for the platform information service, as a deployed service.
package com.ralnoro.services.information;

import com.ralnoro.services.RemoteServiceInterface;

public interface InformationServiceInterface extends RemoteServiceInterface
{
}
